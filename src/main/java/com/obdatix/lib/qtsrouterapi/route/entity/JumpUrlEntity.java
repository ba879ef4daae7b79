package com.obdatix.lib.qtsrouterapi.route.entity;

/**
 * One route of a route list: a jump key and its target.
 */
public class JumpUrlEntity {
    public String jumpKey;
    public String targetUrl;
}

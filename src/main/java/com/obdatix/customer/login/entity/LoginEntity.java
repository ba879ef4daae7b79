package com.obdatix.customer.login.entity;

/**
 * The user a login answer names: {"token": "...", "userId": "...", "mobile": "..."}.
 */
public class LoginEntity {
    public String token;
    public String userId;
    public String mobile;
}

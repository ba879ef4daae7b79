package com.obdatix.common.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * The page that follows a successful application.
 */
public class JumpSuccessPage extends BaseJumpEntity {
}

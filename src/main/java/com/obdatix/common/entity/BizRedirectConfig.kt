/*
 * Serializable pairing of a business code with its BizData payload.
 */
package com.obdatix.common.entity

import java.io.Serializable

class BizRedirectConfig(val bizCode: String, val bizData: BizData) : Serializable

package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A text message for the team's alert robot: {"msgtype": "text", "text": {"content": ...}}.
 */
public class DingRobot implements Serializable {
    public String msgtype = "text";
    public Text text;

    public DingRobot(String content) {
        text = new Text();
        text.content = content;
    }

    public static class Text implements Serializable {
        public String content;
    }
}

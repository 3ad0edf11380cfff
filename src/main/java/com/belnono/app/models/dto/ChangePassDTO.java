/*
 * Holds the fields of a password change: device id, login name, and the old and new passwords.
 */
package com.belnono.app.models.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChangePassDTO {
    private String deviceId;
    private String loginName;
    private String new_password;
    private String old_password;
}

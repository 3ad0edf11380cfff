/*
 * Carries one attachment's path on this device.
 */
package com.belnono.app.models.dto;

import lombok.Getter;

@Getter
public class AttachmentDTO {
    private String localPath;
}

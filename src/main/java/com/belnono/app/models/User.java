/*
 * A user's email, mobile number, name and salesman name.
 */
package com.belnono.app.models;

import lombok.Getter;

@Getter
public class User {
    private String email;
    private String mobileNumber;
    private String name;
    private String salesmanName;
}

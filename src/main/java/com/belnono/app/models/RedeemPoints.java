/*
 * A customer's points details: mobile number and country code, the customer and points balances as
 * text, the points customer id and a reward-points flag.
 */
package com.belnono.app.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RedeemPoints {
    private String country_code;
    private String customer_balance;
    private String mobile_number;
    private String points_balance;
    private String points_customer_id;
    private boolean is_reward_points;

    public boolean isIs_reward_points() {
        return is_reward_points;
    }

    public void setIs_reward_points(boolean is_reward_points) {
        this.is_reward_points = is_reward_points;
    }
}

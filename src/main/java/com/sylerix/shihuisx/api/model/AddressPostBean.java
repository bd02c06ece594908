/*
 * Serializable pair of a delivery address and its postage fee, with the fee kept as display text
 * such as "10.00元" rather than as a number.
 */
package com.sylerix.shihuisx.api.model;

import java.io.Serializable;

public class AddressPostBean implements Serializable{

    /**
     * postFee : 10.00元
     */

    private AddressBean address;
    /**
     * Includes the currency suffix, so parse out the number before doing arithmetic.
     */
    private String postFee;

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getPostFee() {
        return postFee;
    }

    public void setPostFee(String postFee) {
        this.postFee = postFee;
    }
}

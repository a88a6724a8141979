/*
 * Describes one priced service option: a type, a duration, an expiry date, a charge and a
 * discounted charge, all kept as strings with no parsing, so callers must convert amounts and
 * dates themselves.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

public class VipPriceBean implements Serializable {
    private static final long serialVersionUID = 1533020322047349264L;
    private String serv_type;
    private String serv_day;//业务时长
    private String serv_expir_date;//业务到期日期
    /**
     * charge and charge_discount are stored side by side; nothing here relates, compares or
     * validates them.
     */
    private String charge;
    private String charge_discount;

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getCharge_discount() {
        return charge_discount;
    }

    public void setCharge_discount(String charge_discount) {
        this.charge_discount = charge_discount;
    }

    public String getServ_type() {
        return serv_type;
    }

    public void setServ_type(String serv_type) {
        this.serv_type = serv_type;
    }

    public String getServ_day() {
        return serv_day;
    }

    public void setServ_day(String serv_day) {
        this.serv_day = serv_day;
    }

    public String getServ_expir_date() {
        return serv_expir_date;
    }

    public void setServ_expir_date(String serv_expir_date) {
        this.serv_expir_date = serv_expir_date;
    }
}

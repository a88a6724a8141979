/*
 * Serializable bean for one school bus: id, number, a renshu count, run time, two staff name
 * fields, the second person's phone and a bus code. Every field is a plain string with a matching
 * getter and setter, and nothing here validates or converts values.
 */
package com.prinetra.kindergarten.parents.bean;

import java.io.Serializable;

/**
 * 校车
 */

public class BusBean implements Serializable{
    private String bus_id;
    private String bus_num;
    /**
     * Stored as a string, so callers that need a number must parse it themselves.
     */
    private String renshu;
    private String run_time;
    private String first_person;
    private String second_person;
    private String second_phone;
    /**
     * Appears only in the first getter and setter pair above, separately from bus_id.
     */
    private String bus_code;

    public String getBus_code() {
        return bus_code;
    }

    public void setBus_code(String bus_code) {
        this.bus_code = bus_code;
    }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getBus_num() {
        return bus_num;
    }

    public void setBus_num(String bus_num) {
        this.bus_num = bus_num;
    }

    public String getRenshu() {
        return renshu;
    }

    public void setRenshu(String renshu) {
        this.renshu = renshu;
    }

    public String getRun_time() {
        return run_time;
    }

    public void setRun_time(String run_time) {
        this.run_time = run_time;
    }

    public String getFirst_person() {
        return first_person;
    }

    public void setFirst_person(String first_person) {
        this.first_person = first_person;
    }

    public String getSecond_person() {
        return second_person;
    }

    public void setSecond_person(String second_person) {
        this.second_person = second_person;
    }

    public String getSecond_phone() {
        return second_phone;
    }

    public void setSecond_phone(String second_phone) {
        this.second_phone = second_phone;
    }
}

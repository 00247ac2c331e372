package com.example.bycloudrestaurant.bean;

/**
 * Ticket number of a bill: shown form and source form.
 */
public class Ticket {
    public String showTicket;
    public String sourceTicket;

    public Ticket() {
    }
}

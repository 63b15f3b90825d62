package com.mirizo.hillsidehonda.pro.logic.models;

/**
 * Status codes of a service appointment (ServiceAppointment.getStatus). NONE is 0, the value of
 * an appointment whose status was never set. The back end keeps a confirmed appointment "pending"
 * and a finished one "ready_for_pickup" (ServiceAppointment.setStatusFromString), so CONFIRMED and
 * COMPLETED, the garage detail's names, are those two.
 */
public final class ServiceStatus {
    public static final int NONE = 0;
    public static final int REQUESTED = 1;
    public static final int PENDING = 2;
    public static final int CONFIRMING = 3;
    public static final int CONFIRMED = PENDING;
    public static final int DROPPED_OFF = 5;
    public static final int IN_PROGRESS = 6;
    public static final int READY_FOR_PICKUP = 7;
    public static final int PICKED_UP = 8;
    public static final int COMPLETED = READY_FOR_PICKUP;
    public static final int CLOSED = 10;
    public static final int CANCELLED = 11;
    public static final int DELETED = 12;
}

package com.ellefen.sequelink.proxy;

import java.util.Date;

/**
 * An event of the Proxy Server, as posted on its event queue and written by the Logging.
 */
public class Event {

    private Date time;
    private int severity;
    private String eventClass;
    private String text;

    /**
     * @param time       when the event occurred
     * @param severity   0 information, 1 warning, 2 error, 3 fatal error, 4 debug (data transfer)
     * @param eventClass class or part of the Proxy Server that posted the event
     * @param text       description of the event
     */
    public Event(Date time, int severity, String eventClass, String text) {
        this.time = time;
        this.severity = severity;
        this.eventClass = eventClass;
        this.text = text;
    }

    public Date getTime() {
        return time;
    }

    public int getSeverity() {
        return severity;
    }

    public String getEventClass() {
        return eventClass;
    }

    public String getText() {
        return text;
    }
}

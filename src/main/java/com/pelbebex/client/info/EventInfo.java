/*
 * The current event as the server's JSON describes it (read with Gson): a name, a description and
 * the date range in which the event can be played, in epoch milliseconds.
 */
package com.pelbebex.client.info;

public class EventInfo {

    private String name;
    private String description;
    private DateRange date;

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public DateRange getDate() {
        return this.date;
    }

    public static class DateRange {
        private long startsAt;
        private long endsAt;

        public long getStartsAt() {
            return this.startsAt;
        }

        public long getEndsAt() {
            return this.endsAt;
        }

        /**
         * The start is inclusive and the end exclusive.
         */
        public boolean isAvailableAtNow() {
            long now = System.currentTimeMillis();
            return now >= this.startsAt && now < this.endsAt;
        }
    }
}

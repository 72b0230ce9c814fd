// Stand-in for Google Play services measurement (com.google.android.gms.measurement.AppMeasurement)
// and the hub and event log reached through it: events are validated by zzaue and kept in memory.
package com.google.android.gms.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.zzaue;

import java.util.ArrayList;
import java.util.List;

public final class AppMeasurement {
    /** The hub this measurement belongs to. */
    public final Hub a;

    AppMeasurement(Hub hub) {
        a = hub;
    }

    /** Ties the measurement, its event log and its name checker together. */
    public static final class Hub {
        /** The hub's measurement. */
        public final AppMeasurement f;
        private final EventLog log = new EventLog();
        private final zzaue checker = new zzaue(log);

        public Hub() {
            f = new AppMeasurement(this);
        }

        /** The event log. */
        public EventLog h() {
            return log;
        }

        /** The event name checker. */
        public zzaue i() {
            return checker;
        }
    }

    /** One recorded event, with a copy of its parameters. */
    public static final class Event {
        public final String origin, name;
        public final Bundle params;

        Event(String origin, String name, Bundle params) {
            this.origin = origin;
            this.name = name;
            this.params = params == null ? new Bundle() : new Bundle(params);
        }
    }

    /** Records events once started. */
    public static final class EventLog {
        public boolean started;
        public final List<Event> events = new ArrayList<Event>();

        /** Starts collection. */
        public void y() {
            started = true;
        }

        /** Records an event from origin (such as "app"). */
        public void a(String origin, String name, Bundle params) {
            if (started) events.add(new Event(origin, name, params));
        }
    }
}

package de.greenrobot.event;

/**
 * Adapter for the shrunk name the code calls: hands on to EventBus 2.4.0.
 */
public class e_2 {

    private static final e_2 DEFAULT = new e_2(EventBus.getDefault());

    private final EventBus bus;

    private e_2(EventBus bus) {
        this.bus = bus;
    }

    public static e_2 b() {
        return DEFAULT;
    }

    public void d(Object subscriber) {
        bus.register(subscriber);
    }

    public void e(Object subscriber) {
        bus.registerSticky(subscriber);
    }

    public void g(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void b(Object event) {
        bus.post(event);
    }

    public boolean f(Object event) {
        return bus.removeStickyEvent(event);
    }
}

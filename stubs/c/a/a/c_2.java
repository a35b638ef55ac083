// Stand-in for the game's obfuscated event bus: hands on to org.greenrobot EventBus (f() = default bus, q() = post).
package c.a.a;

import org.greenrobot.eventbus.EventBus;

public class c_2 {

    private static final c_2 DEFAULT = new c_2(EventBus.getDefault());

    private final EventBus bus;

    private c_2(EventBus bus) {
        this.bus = bus;
    }

    public static c_2 f() {
        return DEFAULT;
    }

    public void q(Object event) {
        bus.post(event);
    }
}

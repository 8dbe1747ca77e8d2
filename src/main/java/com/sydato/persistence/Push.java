/*
 * Base for push-notification clients. start builds a subclass by reflection, stores the context,
 * subscribes once, and then registers on the default EventBus so each CurrentUserUpdatedEvent
 * subscribes again. The channel set is "user_<legacy id>" for a signed-in user plus "guide_<id>"
 * for each guide the access provider returns. Subclasses supply the registration id handling and
 * the actual subscribe call.
 */
package com.sydato.persistence;

import android.content.Context;

import com.sydato.models.User;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

public abstract class Push {

    public interface CurrentUserProvider {
        User getCurrentUser();
    }

    public interface GuideAccessProvider {
        List<Integer> getGuideIds(Context context);
    }

    private final CurrentUserProvider currentUserProvider;
    private final GuideAccessProvider guideAccessProvider;
    /**
     * Set by initialize, not by the constructor. subscribeToChannels passes it to the guide
     * provider, so it is null until initialize runs.
     */
    private Context context;

    protected Push(Context context, CurrentUserProvider currentUserProvider, GuideAccessProvider guideAccessProvider) {
        this.currentUserProvider = currentUserProvider;
        this.guideAccessProvider = guideAccessProvider;
    }

    public static void start(Context context, Class<? extends Push> type) {
        Push push;
        try {
            // The subclass needs a public constructor taking only a Context. If it is missing or
            // throws, start fails with IllegalStateException.
            push = type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Order matters: initialize sets the context that subscribeToChannels needs, and
        // registering last means the first subscription is done before any event can trigger
        // another.
        push.initialize(context);
        push.subscribeToChannels();
        EventBus.getDefault().register(push);
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public abstract String getRegID();

    public abstract void onNewRegID(String newRegID);

    public abstract void subscribe(Set<String> channels);

    /**
     * Called by greenrobot EventBus on the main thread for each posted CurrentUserUpdatedEvent,
     * because of this method name.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        subscribeToChannels();
    }

    private void subscribeToChannels() {
        // The set drops repeated guide ids. Example: user 17 and guides [3, 3, 8] give {"user_17",
        // "guide_3", "guide_8"}.
        Set<String> channels = new HashSet<>();
        User user = currentUserProvider.getCurrentUser();
        if (user != null) {
            channels.add("user_" + user.getIdLegacy());
        }
        for (int guideId : guideAccessProvider.getGuideIds(context)) {
            channels.add("guide_" + guideId);
        }
        // The full set is passed on every call, and it is empty when there is no user and no
        // guide.
        subscribe(channels);
    }
}

package fakeid.cards;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Forwards create, start, stop and destroy to registered listeners, always after the superclass
 * call.
 */
public class LifecycleActivity extends Activity {
    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    /**
     * Duplicates are ignored by equals, so a listener gets each event once.
     */
    public void addListener(final LifecycleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(final LifecycleListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // For-each over an ArrayList: adding or removing a listener inside a callback throws
        // ConcurrentModificationException.
        for (final LifecycleListener listener : listeners) {
            listener.onCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (final LifecycleListener listener : listeners) {
            listener.onDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        for (final LifecycleListener listener : listeners) {
            listener.onStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        for (final LifecycleListener listener : listeners) {
            listener.onStopped(this);
        }
    }

    /**
     * No-op base, so a listener overrides only the callbacks it needs.
     */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onCreated(final LifecycleActivity activity) {
        }

        @Override
        public void onDestroyed(final LifecycleActivity activity) {
        }

        @Override
        public void onStarted(final LifecycleActivity activity) {
        }

        @Override
        public void onStopped(final LifecycleActivity activity) {
        }
    }

    public interface LifecycleListener {
        void onCreated(final LifecycleActivity activity);

        void onDestroyed(final LifecycleActivity activity);

        void onStarted(final LifecycleActivity activity);

        void onStopped(final LifecycleActivity activity);
    }
}

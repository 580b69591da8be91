package hr.lanreren.keyboard2;

import com.squareup.otto.Subscribe;

import hr.lanreren.EditorKeyboardService;
import hr.lanreren.adapter.ReloadEvent;
import hr.lanreren.enums.SwipeActionType;

/**
 * Otto finds subscribers among the registered class's own methods only, so a subclass of the
 * service declares them again to get the bus events the service gets.
 */
public class BusKeyboardService extends EditorKeyboardService {

    @Subscribe
    @Override
    public void handleBusEvent(ReloadEvent reloadEvent) {
        super.handleBusEvent(reloadEvent);
    }

    @Subscribe
    @Override
    public void handleSpecialAnimation(SwipeActionType gestureAction) {
        super.handleSpecialAnimation(gestureAction);
    }
}

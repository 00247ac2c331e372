package com.example.bycloudrestaurant.base;

/**
 * Base of the EventBus events (see eventbus/RefreshTableEvent).
 */
public class BaseEvent {
}

/*
 * Empty BaseEvent subclass, so its type alone carries the event.
 */
package com.example.bycloudrestaurant.eventbus;

import com.example.bycloudrestaurant.base.BaseEvent;

public class RefreshTableEvent extends BaseEvent{

}

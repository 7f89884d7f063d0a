/*
 * Event with no fields of its own, so subscribers tell it apart only by its type.
 */
package com.ixlanex.ptt.event;

import com.ixlanex.echat.model.event.BaseEvent;

public class UpgradeEvent extends BaseEvent {
}

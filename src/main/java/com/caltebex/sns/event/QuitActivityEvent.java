/*
 * Carries no data; the type alone is the signal.
 */
package com.caltebex.sns.event;

public class QuitActivityEvent {
}

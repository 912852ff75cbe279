/*
 * Callback receiving the activity item an error concerns.
 */
package org.elvelia.pedagogica.ui;

public interface ActivityItemErrorHandler {
	public void itemError(ActivityItem activityItem);
}

/*
 * Gives AnalyticsTracker the second name AnalyticsService; both denote one type.
 */
package analytics

typealias AnalyticsService = tracking.AnalyticsTracker

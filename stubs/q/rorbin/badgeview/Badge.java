package q.rorbin.badgeview;

/**
 * Stands in for the Badge interface of the q.rorbin BadgeView library (not served by Maven
 * Central): only the member its callers use.
 */
public interface Badge {
    Badge setBadgeNumber(int badgeNumber);
}

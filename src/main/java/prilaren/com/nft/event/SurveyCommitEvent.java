/*
 * Carries no data; its type alone is the signal to receivers.
 */
package prilaren.com.nft.event;

public class SurveyCommitEvent {
}

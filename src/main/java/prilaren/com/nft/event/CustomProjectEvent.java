package prilaren.com.nft.event;

/** Posted when the user comes back from a custom project; the main screen returns to its first tab. */
public class CustomProjectEvent {
}

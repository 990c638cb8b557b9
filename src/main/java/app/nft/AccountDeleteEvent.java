package app.nft;

/** Posted on the EventBus when the mint backend answers that the user's account was deleted. */
public class AccountDeleteEvent {
}

package app.nft;

/** Posted on the EventBus when the mint backend answers that the user is no longer logged in. */
public class UserLogoutEvent {
}

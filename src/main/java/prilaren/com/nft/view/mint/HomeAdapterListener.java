package prilaren.com.nft.view.mint;

import prilaren.com.nft.adapter.mint.MTHomeViewAdapter;

/** The home list's listener, bound to the HomeView that shows the list. */
public class HomeAdapterListener implements MTHomeViewAdapter.HomeListener {
    final HomeView homeView;

    public HomeAdapterListener(HomeView homeView) {
        this.homeView = homeView;
    }
}

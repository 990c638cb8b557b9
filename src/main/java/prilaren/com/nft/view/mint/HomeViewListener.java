/*
 * Adapter listener for the home list that only keeps the HomeView passed to its constructor.
 */
package prilaren.com.nft.view.mint;

import prilaren.com.nft.adapter.mint.MTHomeViewAdapter;

public final class HomeViewListener implements MTHomeViewAdapter.HomeListener {
    public final HomeView homeView;

    public HomeViewListener(HomeView homeView) {
        this.homeView = homeView;
    }
}

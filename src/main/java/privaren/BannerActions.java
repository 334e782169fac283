package privaren;

import banner.PromotionalBannerAdapter;

/**
 * What the merchandise list's promotion banners do.
 */
public final class BannerActions {

    /**
     * Told when a banner or the "more" card is tapped.
     */
    public interface Callback extends PromotionalBannerAdapter.OnBannerClickListener {
    }

    private BannerActions() {
    }
}

package AppUtil;

import Model.OfferModel;

/**
 * Callback for an offer lookup: the result comes through onResult, and visible toggles the
 * progress bar.
 */
public interface OfferInterface {
    void onResult(OfferModel offerModel);

    void setProgressbarVisibility(Boolean visible);
}

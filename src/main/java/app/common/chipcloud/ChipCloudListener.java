package app.common.chipcloud;

/**
 * Told when a chip of a ChipCloud is selected or deselected (by its index) and when a selection
 * is refused because the cloud's limit is reached.
 */
public interface ChipCloudListener {
    void onChipSelected(int index);

    void onChipDeselected(int index);

    void onLimitReached();
}

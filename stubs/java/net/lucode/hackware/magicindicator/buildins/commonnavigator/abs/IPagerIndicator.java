// Small stand-in replacing the net.lucode.hackware.magicindicator library: only what this project calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** Drawn over the titles; implementations are Views. */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Title bounds, one per title, given after each layout of the navigator. */
    void onPositionDataProvide(List<PositionData> dataList);
}

/*
 * Supplies the device pager with one DeviceInfoFragment per page, using the page position as the
 * device type. Every page shares the same videos list.
 */
package ecs.com.ideacaf.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ecs.com.ideacaf.device.DeviceInfoFragment;
import ecs.com.ideacaf.utils.SupportAppVideo;

import java.util.ArrayList;

public class DevicePagerAdapter extends FragmentPagerAdapter {
	int count;
    private ArrayList<? extends SupportAppVideo> videos;

    public DevicePagerAdapter(FragmentManager fm, int count, ArrayList<? extends SupportAppVideo> videos) {
        super(fm);
        // The constructor's count is kept as the value that getCount() returns.
        this.count = count;
        this.videos = videos;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment mFragment = null;
        // Positions 0 to 4 each build a fragment whose device type equals the position. Any other
        // position returns null, so count must not exceed 5. FragmentPagerAdapter calls this only
        // when the fragment for a page is not already held by the manager.
        switch (i) {
            case 0:
                mFragment = new DeviceInfoFragment(i, videos);
                break;
            case 1:
                mFragment = new DeviceInfoFragment(i, videos);
                break;
            case 2:
                mFragment = new DeviceInfoFragment(i, videos);
                break;
            case 3:
                mFragment = new DeviceInfoFragment(i, videos);
                break;
            case 4:
                mFragment = new DeviceInfoFragment(i, videos);
                break;
        }
        return mFragment;
    }

    @Override
    public int getCount() {
        return count;
    }

}

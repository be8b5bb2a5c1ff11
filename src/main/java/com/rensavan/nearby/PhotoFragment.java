/*
 * Shows one place photo, cropped to a square, inside PlaceDetailsActivity. onCreateView reads the
 * image URL from the host activity. It sets up the shared Universal Image Loader with a
 * five-thread pool and disk-only caching. It then either loads that URL into the ImageView or
 * shows a placeholder drawable when the URL is the "no-image" marker. The crop runs as a
 * post-processor on each decoded bitmap before it is shown.
 */
package com.rensavan.nearby;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public class PhotoFragment extends Fragment {
    ImageView placeImage;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cast ties this fragment to PlaceDetailsActivity; any other host activity throws
        // ClassCastException here.
        PlaceDetailsActivity activity=(PlaceDetailsActivity)getActivity();

        // Worker threads run two steps below normal priority, so decoding competes less with the
        // UI thread.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getActivity().getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        // Images are cached on disc only, so full bitmaps are not kept in memory between displays.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {

                        // crop the centre square of the image
                        Bitmap resizedBitmap=null;
                        // Wide or square images keep their full height and take a height-wide
                        // slice from the middle; for example 800x600 starts at x = 400 - 300 = 100
                        // and yields 600x600. Tall images do the same on the vertical axis.
                        if(bmp.getWidth() >= bmp.getHeight()){

                            resizedBitmap = Bitmap.createBitmap(
                                    bmp,
                                    bmp.getWidth()/2 - bmp.getHeight()/2,
                                    0,
                                    bmp.getHeight(),
                                    bmp.getHeight()
                            );

                        }else{

                            resizedBitmap = Bitmap.createBitmap(
                                    bmp,
                                    0,
                                    bmp.getHeight()/2 - bmp.getWidth()/2,
                                    bmp.getWidth(),
                                    bmp.getWidth()
                            );
                        }
                        return resizedBitmap;
                    }
                })
                .build();
        // getInstance returns the shared loader, so init applies this configuration to every user
        // of it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        View rootView = inflater.inflate(R.layout.fragment_photo, container, false);
        placeImage=(ImageView)rootView.findViewById(R.id.placephoto);

        // Any URL other than exactly "no-image" goes to the loader, which fetches it
        // asynchronously; the marker string shows the not_available drawable instead.
        if(!activity.getImage_url().equals("no-image")){

            imageLoader.displayImage(activity.getImage_url(), placeImage, options);
        }
        else{
            placeImage.setImageResource(R.drawable.not_available);
        }


        return rootView;
    }
}

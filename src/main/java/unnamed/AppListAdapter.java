/*
 * Works from three parallel lists indexed by position: names give the count and label, images give
 * each cell's picture address, and urls are what getItem returns. Every getView call builds a new
 * cell and starts its own thread to download the image. The image appears whenever the download
 * ends, and the cell stays blank if it fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid cells of other apps: each shows the app's name under its image, loaded from its url.
 */
public class AppListAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<String> urls;
    public final ArrayList<String> images;
    public final ArrayList<String> names;

    public AppListAdapter(Context context, ArrayList<String> urls, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.urls = urls;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names, so urls and images must hold at least as many entries.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Makes the image a 64 dp square: 128 px at density 2.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(context);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(names.get(position));
        cell.addView(name);
        // The image arrives later, so the cell first shows only the name.
        loadImage(images.get(position), image);
        return cell;
    }

    /**
     * The download runs off the main thread because Android throws NetworkOnMainThreadException
     * for network access there. Each call starts one new thread.
     */
    public static void loadImage(final String url, final ImageView image) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The bitmap is posted back because views may only be changed on the thread
                    // that owns them. decodeStream returns null for data it can't decode, and that
                    // leaves the image empty.
                    image.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A failed download is only logged, and the cell keeps its blank image.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

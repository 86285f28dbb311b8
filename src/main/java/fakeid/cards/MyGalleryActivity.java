package fakeid.cards;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the card pictures saved in external storage's "Fake Id Generator" folder, newest first.
 */
public class MyGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallery);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator")
                .listFiles();
        final File[] pictures = saved == null ? new File[0] : saved;
        // The names are the times of saving
        Arrays.sort(pictures, Collections.reverseOrder());

        GridView grid = (GridView) findViewById(R.id.gridView1);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public Object getItem(int position) {
                return pictures[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(MyGalleryActivity.this)
                        : (ImageView) convertView;
                view.setAdjustViewBounds(true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                view.setImageBitmap(BitmapFactory.decodeFile(pictures[position].getPath(), options));
                return view;
            }
        });
    }
}

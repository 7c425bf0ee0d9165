/*
 * Lists every file in the app's folder on external storage in a multi-select grid, opens a tapped
 * image full screen, and deletes or shares the checked images. File names and paths are kept in
 * two parallel lists that My_Gallery_Adapter holds by reference, so a removal through the adapter
 * changes both lists at once. Selection lives in two places. The static select list is toggled
 * from the grid's checked-state callback and read by the adapter to draw highlights. The adapter's
 * id map is filled as highlighted cards are drawn and is read by delete and share. Leaving through
 * the up button, an emptied gallery or an unreadable folder goes through onBackPressed, which sets
 * result code 3.
 */
package com.galrezo.shivaajiphotoframes;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class My_Gallery extends AppCompatActivity {
    int len;
    Toolbar toolbar;
    ArrayList<String> filenamelist, filepathlist;
    static String targetPath;
    /**
     * Positions currently highlighted, read by My_Gallery_Adapter.getCheck. Each checked-state
     * change adds or removes one entry, and ending the action mode empties the list.
     */
    public static ArrayList<Integer> select = new ArrayList<>();
    int pos;
    GridView gridview;
    private String[] FileNameStrings;
    private String[] FilePathStrings;
    File targetDirector;
    My_Gallery_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_gallery_activity);
        Ad_Global.Get_Banner(My_Gallery.this);

        String ExternalStorageDirectoryPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The folder path ends in a slash: the storage root, "/", Ad_Global.app_name, then "/".
        targetPath = ExternalStorageDirectoryPath + "/" + Ad_Global.app_name + "/";

        gridview = findViewById(R.id.grid_view);

        targetDirector = new File(targetPath);

        // listFiles returns null when the folder is missing or is not a directory. Then a toast
        // shows and the screen finishes, but onCreate still runs on with len at its default of 0,
        // so the grid is set up empty.
        File[] files = targetDirector.listFiles();
        if (files == null) {
            Toast.makeText(My_Gallery.this, Ad_Global.app_name + " is unable to open", Toast
                    .LENGTH_LONG).show();
            onBackPressed();
        } else {
            len = files.length;
        }
        // Index i of both arrays describes the same file, in the order listFiles returned them.
        // This pairing must survive every later removal.
        FilePathStrings = new String[len];
        FileNameStrings = new String[len];
        for (int i = 0; i < len; i++) {
            FilePathStrings[i] = files[i].getAbsolutePath();
            FileNameStrings[i] = files[i].getName();
        }
        // Copied into ArrayLists because Arrays.asList gives a fixed-size list and the adapter
        // removes entries. The adapter keeps these same list objects, so a later
        // filenamelist.indexOf already reflects its removals.
        filenamelist = new ArrayList<String>(Arrays.asList(FileNameStrings));
        filepathlist = new ArrayList<String>(Arrays.asList(FilePathStrings));
        adapter = new My_Gallery_Adapter(My_Gallery.this, filenamelist, filepathlist);
        gridview.setAdapter(adapter);
        // In modal multi-choice mode a long press starts an action mode handled by the listener
        // below. Outside that mode, plain taps reach the item click listener.
        gridview.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Sends the tapped file's name, the folder name and the grid position. Request
                // code 2 is what onActivityResult checks for the reply.
                Intent in = new Intent(My_Gallery.this,
                        My_FullScreen_Image.class);
                in.putExtra("Image_name", filenamelist.get(position));
                in.putExtra("File_name", Ad_Global.app_name);
                in.putExtra("Position", position);

                startActivityForResult(in, 2);
            }
        });
        gridview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean
                    checked) {
                // getAllReadyExits removes an already selected position; otherwise add it
                if (!getAllReadyExits(position)) {
                    select.add(position);
                }
                // The refresh makes getView redraw every highlight from select and update the
                // adapter's id map. The title counts the grid's own checked items, not the entries
                // in select.
                adapter.notifyDataSetChanged();
                int checkedcount = gridview.getCheckedItemCount();
                mode.setTitle(checkedcount + " Selected");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.action_menu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed here.
                return false;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:

                        // Nothing is removed until the positive button is pressed. The cancel
                        // button has no listener and only closes the dialog.
                        new AlertDialog.Builder(My_Gallery.this)
                                .setTitle("Delete Image")
                                .setMessage("Are you sure you want to delete this Image?")
                                .setPositiveButton(getResources().getText(R.string
                                        .action_delete), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            SparseBooleanArray selected =
                                                    adapter.getSelectedIds();//Get selected ids
                                            //Loop all selected ids
                                            for (int i = 0; i < selected.size(); i++) {
                                                // SparseBooleanArray keeps its keys in ascending
                                                // order, and each earlier removal shifts later items
                                                // down by one, so key minus i is the item's current
                                                // index. With positions 2 and 5 selected, the first
                                                // pass removes 2 and the second removes 5 - 1 = 4,
                                                // the file that started at 5. This holds because the
                                                // map only ever stores true.
                                                if (selected.valueAt(i)) {
                                                    //Remove selected items following the ids
                                                    adapter.remove(selected.keyAt(i) - i);
                                                }
                                            }
                                            adapter.notifyDataSetChanged();
                                            // Once the last image is gone, the folder is deleted
                                            // and the screen closes; File.delete removes a
                                            // directory only when it is empty.
                                            if (adapter.getCount() == 0) {
                                                targetDirector.delete();
                                                onBackPressed();
                                            }
                                            //close the action Mode
                                            mode.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNeutralButton(getResources().getText(R.string
                                        .action_cancle), null).show();

                        break;
                    case R.id.action_share:

                        ArrayList<Uri> arrayList = new ArrayList<Uri>();
                        SparseBooleanArray selected = adapter.getSelectedIds();//Get selected ids
                        //Loop all selected ids
                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                String shareFilePath = filepathlist.get(selected.keyAt(i));
                                arrayList.add(Uri.parse("file://" + shareFilePath));
                            }
                        }

                        try {
                            Intent sharingIntent = new Intent();
                            // ACTION_SEND_MULTIPLE with a Uri list in EXTRA_STREAM hands all
                            // chosen images to one receiving app, which the user picks in the
                            // chooser.
                            sharingIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            sharingIntent.setType("image/*");
                            sharingIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                                    arrayList);
                            startActivity(Intent.createChooser(sharingIntent, "Share Images...."));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case R.id.action_selectall:
                        SelectAll();
                        int checkedcount = gridview.getCheckedItemCount();
                        mode.setTitle(checkedcount + " Selected");
                        break;
                    case R.id.action_cancle:
                        mode.finish();
                        break;
                    default:
                        // Returning false leaves unknown menu items to the framework.
                        return false;
                }
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whenever the action mode ends, including after delete and after the cancel
                // item. It clears both selection stores so no highlight carries over.
                adapter.removeSelection();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to request code 2 are handled. Flag 2 carries a list of file names under
        // "Position", and each named file is removed together with its entries. Flag 1 deletes the
        // folder and leaves the screen. Any other flag changes nothing.
        if (requestCode == 2) {
            int flag = data.getExtras().getInt("Flag", 0);
            Log.i("flag", "onActivityResult: " + flag);
            if (2 == flag) {
                ArrayList<String> arrayList = data.getStringArrayListExtra("Position");
                Log.i("positionarrylist", "onActivityResult: " + arrayList);
                // Each name is looked up right before its removal, because every removal shifts
                // later entries and only the current index is valid for adapter.remove.
                for (int i = 0; i < arrayList.size(); i++) {
                    Log.i("pos", "onActivityResult: " + filenamelist.indexOf(arrayList.get(i)));
                    adapter.remove(filenamelist.indexOf(arrayList.get(i)));
                }
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    onBackPressed();
                }
            } else {
                if (1 == flag) {
                    targetDirector.delete();
                    onBackPressed();
                }
            }
        }
    }

    /**
     * Empties select, then marks every grid position checked. The refresh lets getView redraw the
     * highlights from select, and the caller then reads the new checked count for the title.
     */
    public void SelectAll() {
        select.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            gridview.setItemChecked(i, true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Despite its name, this toggles. If position is in select, its first occurrence is removed
     * and true is returned. Otherwise select is left unchanged and false tells the caller to add
     * it. The Integer from select.get is unboxed by ==.
     */
    public boolean getAllReadyExits(int position) {
        for (int j = 0; j < select.size(); j++) {
            if (select.get(j) == position) {
                select.remove(j);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Calls Ad_Global.Get_Full, returns result code 3 with the launching intent, and finishes.
        Ad_Global.Get_Full(getApplicationContext());
        Intent in = getIntent();
        setResult(3, in);
        finish();
    }
}

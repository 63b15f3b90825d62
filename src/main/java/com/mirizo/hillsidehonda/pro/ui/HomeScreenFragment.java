/*
 * Shows the dealer's home tiles in a GridLayout of two columns and five rows over a custom
 * background image. onActivityCreated copies the stored dealer's tiles and registers
 * HomeLayoutListener. That listener measures the grid, sets cellWidth and cellHeight, and calls
 * layoutTiles, which places the tiles in list order. Each tile is packed into the first free cell
 * left by the tiles before it.
 */
package com.mirizo.hillsidehonda.pro.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirizo.hillsidehonda.R;
import com.mirizo.hillsidehonda.pro.data.xml.BackgroundImages;
import com.mirizo.hillsidehonda.pro.data.xml.DealerData;
import com.mirizo.hillsidehonda.pro.logic.models.Dealer;
import com.mirizo.hillsidehonda.pro.logic.models.HomeScreenTile;

import java.util.ArrayList;
import java.util.List;

public class HomeScreenFragment extends Fragment
{
    private Dealer homeData;
    public GridLayout gridLayout;
    public List tiles;
    int cellWidth;
    int cellHeight;
    private final int columns = 5;
    private final int rows = 2;
    View rootView;

    public HomeScreenFragment()
    {
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        if(viewgroup == null)
        {
            return null;
        } else
        {
            rootView = layoutinflater.inflate(R.layout.home_screen_fragment, viewgroup, false);
            return rootView;
        }
    }

    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        homeData = DealerData.getStoredDealer(getActivity());
        // Copies the list so that later work on tiles leaves the dealer's homeTiles untouched.
        tiles = new ArrayList(homeData.homeTiles);
        gridLayout = (GridLayout)getView().findViewById(R.id.homeScreenFragmentGridLayout);
        ((ImageView)getActivity().findViewById(R.id.homeScreenFragmentBgLayout)).setImageBitmap(BackgroundImages.getCustomBackgroundBitmap(getActivity()));
        // Tile sizes depend on the measured grid, so layout waits for this listener instead of
        // running here.
        gridLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(this));
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
        // Re-lays the tiles only for request code 1 returning RESULT_OK (-1).
        if(i == 1 && j == -1)
            layoutTiles();
    }

    /**
     * Each tile is sized to its span times the cell size and placed at the cursor point, which
     * then moves to the first free cell for the next tile. The cell sizes must be set before this
     * runs.
     */
    final void layoutTiles()
    {
        // Indexed as [column][row]: 2 columns by 5 rows.
        boolean occupied[][] = new boolean[2][5];
        Point point = new Point(0, 0);
        for(int i = 0; i < tiles.size(); i++)
        {
            int spanX = ((HomeScreenTile)tiles.get(i)).getGridSize().x;
            int spanY = ((HomeScreenTile)tiles.get(i)).getGridSize().y;
            RelativeLayout relativelayout = ((HomeScreenTile)tiles.get(i)).createView(getActivity());
            ((HomeScreenTile)tiles.get(i)).setOffset(point);
            android.widget.GridLayout.LayoutParams layoutparams = new android.widget.GridLayout.LayoutParams();
            layoutparams.width = spanX * cellWidth;
            layoutparams.height = spanY * cellHeight;
            layoutparams.columnSpec = GridLayout.spec(point.x, spanX);
            layoutparams.rowSpec = GridLayout.spec(point.y, spanY);
            relativelayout.setLayoutParams(layoutparams);
            // The last tile needs no following position, so occupancy and the cursor are updated
            // only for the tiles before it.
            if(i < tiles.size() - 1)
            {
                for(int dy = 0; dy < spanY; dy++)
                {
                    for(int dx = 0; dx < spanX; dx++)
                        occupied[point.x + dx][point.y + dy] = true;

                }
                // Find the first free cell, scanning row by row
                boolean found = false;
                int row;
                int column = 0;
                // Scans rows top to bottom and, within a row, columns left to right. For example,
                // after a 2x1 tile at (0,0), cells (0,0) and (1,0) are taken, so the cursor moves
                // to column 0, row 1.
                for(row = 0; row < 5; row++)
                {
                    column = 0;
                    while(column < 2) 
                    {
                        if(!occupied[column][row])
                        {
                            found = true;
                            break;
                        }
                        column++;
                    }
                    if(found)
                        break;
                }
                // With the grid full, the loop ends with row at 5 and column is reset to 0, so the
                // cursor lies past the last row.
                if(!found)
                    column = 0;

                point.x = column;
                point.y = row;
            }
            // Detaches the configured view if a GridLayout already holds it; the view added below
            // is a separate one from a second createView call.
            if(relativelayout.getParent() != null)
                ((GridLayout)relativelayout.getParent()).removeView(relativelayout);
            RelativeLayout relativelayout1 = ((HomeScreenTile)tiles.get(i)).createView(getActivity());
            gridLayout.addView(relativelayout1);
        }

    }


}

/*
 * Reads a tab-separated grid from map.txt, sorts every cell as open (0) or solid (1), and writes
 * an SVG of red wall segments to a file named mapout<width>x<height>.txt. The input is read twice:
 * the first pass measures the grid, and the second fills a char array padded by one cell on each
 * side. Because Java zero-fills new char arrays, the padding reads as 0, so solid cells on the map
 * edge still get a boundary line. Each cell becomes a 70-unit square in the output.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DonjonTSVtoSVGconverter {

    public static void main(String[] args) {
        File mapfile = new File("map.txt");
        try {
            Scanner mapscan = new Scanner(mapfile);
            // Width starts at 1 because n tabs separate n+1 cells: "a\tb\tc" has 2 tabs, giving
            // width 3. Height starts at 1 because the first line is read just below.
            int width = 1;
            int height = 1;
            // An empty map.txt makes nextLine throw NoSuchElementException, which neither catch
            // clause handles.
            String currentline = mapscan.nextLine();            

            // Count the tab-separated cells of the first line
            for(int i = 0, length = currentline.length(); i < length; )
            {
                char nxt = currentline.charAt(i++);
                while(nxt != '\t' && i < length)
                {
                    nxt = currentline.charAt(i++);
                }
                if(nxt == '\t')
                {
                    width++;
                }
            }
            while(mapscan.hasNextLine())
            {
                height++;
                mapscan.nextLine();
            }
            System.out.println("Map width: " + width + "\nMap length: " + height);
            
            mapscan.close();
            mapscan = new Scanner(mapfile);
            // Index [i+1][j+1] holds map cell (i, j). Row 0, column 0 and the last row and column
            // stay 0 as the padding.
            char[][] maparray = new char[height+2][width+2];
            
            // 0 marks an empty cell or one whose second character is 'S', 1 any other cell
            for(int i=0, j = 0;
                    mapscan.hasNextLine();
                    j=0, i++)
            {
                currentline = mapscan.nextLine();            

                for(int k = 0, length = currentline.length(); k < length; j++)
                {
                    // For "F\tDS\t\tW": F is followed by a tab, not 'S', so it is 1. DS has 'S'
                    // second, so it is 0. The lone tab gives 0. W ends the line, so it is 1.
                    char nxt = currentline.charAt(k++);
                    
                    if(nxt == '\t')
                    {
                        maparray[i+1][j+1] = 0;
                    }
                    else
                    {
                        // A one-character cell at the end of the line has no second character to
                        // test, so it counts as solid.
                        if(k < length)
                        {
                            nxt = currentline.charAt(k++);
                            if(nxt == 'S')
                            {
                                maparray[i+1][j+1] = 0;
                            }
                            else
                            {
                                maparray[i+1][j+1] = 1;
                            }
                            // Skips the rest of the cell, up to and including its tab, so k starts
                            // the next cell. The loop header then moves j to the next column.
                            while(nxt != '\t' && k < length)
                            {
                                nxt = currentline.charAt(k++);
                            }
                        }
                        else
                        {
                            maparray[i+1][j+1] = 1;
                        }
                        
                    }
                }
            }
            mapscan.close();

            String newfilename = "mapout" +
                                        width + "x" + height + ".txt";
            File mapout = new File(newfilename);
            
            // createNewFile returns false when the file already exists. In that case the file is
            // deleted and created again before writing.
            if(!mapout.createNewFile())
            {
                mapout.delete();
                mapout.createNewFile();
            }
            
            FileWriter writer = new FileWriter(mapout);
            // The SVG is 70 units per cell in each direction, matching the coordinates of the
            // paths below.
            writer.write("<svg height=\"" + height * 70 +"\" width=\"" + width * 70 + "\">\n");
            // Draw a line on every side of a 1 cell that borders a 0 cell
            for(int i = 0; i < height; i++)
            {
                for(int j = 0; j < width; j++)
                {
                    // The four checks test the neighbours above [i][j+1], right [i+1][j+2], left
                    // [i+1][j] and below [i+2][j+1]. Cell (0,0) always borders padding above, so
                    // it gets a top line from (0,0) to (70,0).
                    if(maparray[i+1][j+1] == 1)
                    {
                        if(maparray[i][j+1] == 0)
                        {
                            writer.write("<path d=\"M "
                                          + j*70 + " " + i*70 + " " +
                                         "L " + (j+1)*70 + " " + i*70 + "\" "
                                         + "stroke=\"red\"  stroke-width=\"3\" />\n");
                        }
                        if(maparray[i+1][j+2] == 0)
                        {
                            writer.write("<path d=\"M "
                                          + (j+1)*70 + " " + i*70 + " " +
                                         "L " + (j+1)*70 + " " + (i+1)*70 + "\" "
                                         + "stroke=\"red\"  stroke-width=\"3\" />\n");
                        }
                        if(maparray[i+1][j] == 0)
                        {
                            writer.write("<path d=\"M "
                                          + j*70 + " " + i*70 + " " +
                                         "L " + j*70 + " " + (i+1)*70 + "\" "
                                         + "stroke=\"red\"  stroke-width=\"3\" />\n");
                        }
                        if(maparray[i+2][j+1] == 0)
                        {
                            writer.write("<path d=\"M "
                                          + j*70 + " " + (i+1)*70 + " " +
                                         "L " + (j+1)*70 + " " + (i+1)*70 + "\" "
                                         + "stroke=\"red\"  stroke-width=\"3\" />\n");
                        }
                    }
                }
            }
            writer.write("</svg>");
            writer.close();
        } catch (FileNotFoundException ex) {
            System.out.println("Error");
            // Prints "Error" and then logs the exception at SEVERE with no message text.
            Logger.getLogger(DonjonTSVtoSVGconverter.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            // This IOException can come from createNewFile, the FileWriter constructor or any
            // write call.
            System.out.println("Error");
            Logger.getLogger(DonjonTSVtoSVGconverter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}

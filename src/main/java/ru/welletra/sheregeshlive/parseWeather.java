/*
 * Turns a weather RSS stream into a list of PostItem entries, one per rss/channel/item. As each
 * closing tag is reached, the text of date, oblaka, osadki, veter and dopinfo is written into a
 * single PostItem. When the item closes, its copy() is appended, so the list follows the feed's
 * item order. Errors during parsing are rethrown unchecked.
 */
package ru.welletra.sheregeshlive;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class parseWeather
{
    
        
        public List<PostItem> parse(InputStream inputRssStream)
        {
            // This PostItem is shared by all items, and each child listener overwrites only its
            // own field. This code never resets it between items.
            final PostItem currentPost = new PostItem();
            final List<PostItem> messages = new ArrayList<PostItem>();
            RootElement root = new RootElement("rss");
            Element item = root.getChild("channel").getChild("item");
            item.setEndElementListener(new EndElementListener()
            {
                
                public void end()
                {
                    // Runs at the closing item tag, after that item's child listeners. Its call
                    // order fixes the list order, which WeatherRSS relies on for row positions.
                    messages.add(currentPost.copy());
                }
            });
            
            item.getChild("date").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setDate(body);
                }
            });
            
            
            item.getChild("oblaka").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setOblaka(body);
                }
            });
           
            
            item.getChild("osadki").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setOsadki(body);
                }
            });
            
            item.getChild("veter").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setVeter(body);
                }
            });
            
            item.getChild("dopinfo").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setDopinfo(body);
                }
            });

            try 
            {
                // All listeners fire inside this call; a feed with no items returns an empty list.
                Xml.parse(inputRssStream, Xml.Encoding.UTF_8, root.getContentHandler());
            } 
            catch (Exception e) 
            {
                throw new RuntimeException(e);
            }
            return messages;
        }
    }

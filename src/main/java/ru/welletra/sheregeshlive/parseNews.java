/*
 * Parses an RSS stream into a list of PostItem objects, taking title, pubDate and fulltext from
 * each rss/channel/item element. SAX listeners fill one shared PostItem as each child element
 * ends. When an item ends, a copy of that holder is added to the list.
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

public class parseNews
{
    
        
        public List<PostItem> parse(InputStream inputRssStream)
        {
            // One mutable holder serves every item. Nothing resets it between items, so a field an
            // item lacks keeps the previous item's value.
            final PostItem currentPost = new PostItem();
            final List<PostItem> messages = new ArrayList<PostItem>();
            RootElement root = new RootElement("rss");
            Element item = root.getChild("channel").getChild("item");
            item.setEndElementListener(new EndElementListener()
            {
                
                public void end()
                {
                    // Adds currentPost.copy() rather than the shared holder, which the next item
                    // keeps overwriting.
                    messages.add(currentPost.copy());
                }
            });
            
            item.getChild("title").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setTitle(body);
                }
            });
            
            item.getChild("pubDate").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setPubDate(body);
                }
            });
            
            item.getChild("fulltext").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setFulltext(body);
                }
            });

            try 
            {
                // The stream is read as UTF-8, whatever its XML declaration says.
                Xml.parse(inputRssStream, Xml.Encoding.UTF_8, root.getContentHandler());
            } 
            catch (Exception e) 
            {
                // Parse and I/O failures surface unchecked, so the caller gets no partial list.
                throw new RuntimeException(e);
            }
            return messages;
        }
    }

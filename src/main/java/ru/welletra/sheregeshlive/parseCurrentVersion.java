/*
 * Parses a version feed with Android's SAX helpers. For each rss/channel/item it collects
 * curversion and the three reklama fields into one shared PostItem. When the item closes, that
 * PostItem's copy() is appended to the result. The listeners run inside Xml.parse, so the list is
 * complete only once parse returns, and any stream or parse error is rethrown as RuntimeException.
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

public class parseCurrentVersion
{
 
  
 
    
    
        
        public List<PostItem> parse(InputStream inputRssStream)
        {
            final PostItem currentPost = new PostItem();
            final List<PostItem> messages = new ArrayList<PostItem>();
            RootElement root = new RootElement("rss");
            // Only elements at exactly this path match; same-named elements anywhere else are
            // ignored.
            Element item = root.getChild("channel").getChild("item");
            item.setEndElementListener(new EndElementListener()
            {
               
                public void end()
                {
                    // Fires at the closing item tag, after every child text listener of that item
                    // has run.
                    messages.add(currentPost.copy());
                }

				
            });
           
            item.getChild("curversion").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setVersion(body);
                }
            });
            
            //поля для рекламы
            item.getChild("reklamashow").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setReklamaShow(body);
                }
            });
            
            item.getChild("reklamaimage").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setReklamaImage(body);
                }
            });
            
         
            
            
            item.getChild("reklamaurl").setEndTextElementListener(new EndTextElementListener()  
            {
                
                public void end(String body)
                {
                    currentPost.setReklamaUrl(body);
                }
            });
           
 

            try 
            {
                // The stream is read as UTF-8 and is left open for the caller to close.
                Xml.parse(inputRssStream, Xml.Encoding.UTF_8, root.getContentHandler());
            } 
            catch (Exception e) 
            {
                throw new RuntimeException(e);
            }
            return messages;
        }
    }

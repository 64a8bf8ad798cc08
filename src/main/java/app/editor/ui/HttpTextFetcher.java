/*
 * Fetches a URL with a blocking HTTP GET and returns the response body as text, or null after
 * logging the error when any step throws.
 */
package app.editor.ui;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpTextFetcher
{

    /**
     * Rebuilds the text line by line and ends each line with '\n', so "a\r\nb" becomes "a\nb\n". A
     * read error returns what was read so far, and the stream is closed in every case.
     */
    public final String readStream(InputStream is)
    {
        // No charset is given, so bytes are decoded with the platform default.
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        String line;
        StringBuilder response = new StringBuilder();

        try
        {
            while ((line = rd.readLine()) != null)
            {
                response.append(line);
                response.append('\n');
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return response.toString();
    }

    public String fetchText(String URL)
    {
        URL url = null;
        // The two specific catches must precede IOException, which they extend. An error status,
        // or a call on Android's main thread, also ends in a catch and yields null.
        try
        {
            url = new URL(URL);
            HttpURLConnection client = (HttpURLConnection) url.openConnection();
            client.setRequestMethod("GET");
            InputStream in = new BufferedInputStream(client.getInputStream());
            return readStream(in);
        }
        catch (MalformedURLException error)
        {
            Log.e("j", "MalformedURLException: " + error.getMessage());
        }
        catch (ProtocolException error)
        {
            Log.e("j", "ProtocolException: " + error.getMessage());
        }
        catch (IOException error)
        {
            Log.e("j", "IOException: " + error.getMessage());
        }
        catch (Exception error)
        {
            Log.e("j", "Exception: " + error.getMessage());
        }
        return null;
    }
}

/*
 * Picks a character encoding from up to four leading bytes of a stream, pushes back every byte
 * that is not part of a byte-order mark, then hands all reads and closing to an InputStreamReader
 * over that pushback stream. Detection runs in the constructor, so the bytes are taken from the
 * stream at once.
 */
package cn.daldevex.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

/**
 * Reads text in the encoding that a leading byte-order mark names, and skips the mark; without a
 * mark the default encoding is used.
 */
public class UnicodeReader extends Reader
{
    private static final int BOM_SIZE=4;

    private InputStreamReader m_reader=null;

    public UnicodeReader(InputStream in,String defaultEncoding) throws IOException
    {
        PushbackInputStream pushback=new PushbackInputStream(in,BOM_SIZE);
        byte[] bom=new byte[BOM_SIZE];
        int n=pushback.read(bom,0,bom.length);
        String encoding=defaultEncoding;
        int bomLength=0;
        // The UTF-32LE mark begins with the UTF-16LE mark, so the four-byte marks are tested
        // first; n guards each test against a short read.
        if (n>=4 && bom[0]==0 && bom[1]==0 && (bom[2]&0xFF)==0xFE && (bom[3]&0xFF)==0xFF)
        {
            encoding="UTF-32BE";
            bomLength=4;
        }
        else if (n>=4 && (bom[0]&0xFF)==0xFF && (bom[1]&0xFF)==0xFE && bom[2]==0 && bom[3]==0)
        {
            encoding="UTF-32LE";
            bomLength=4;
        }
        else if (n>=3 && (bom[0]&0xFF)==0xEF && (bom[1]&0xFF)==0xBB && (bom[2]&0xFF)==0xBF)
        {
            encoding="UTF-8";
            bomLength=3;
        }
        else if (n>=2 && (bom[0]&0xFF)==0xFE && (bom[1]&0xFF)==0xFF)
        {
            encoding="UTF-16BE";
            bomLength=2;
        }
        else if (n>=2 && (bom[0]&0xFF)==0xFF && (bom[1]&0xFF)==0xFE)
        {
            encoding="UTF-16LE";
            bomLength=2;
        }
        // Example: EF BB BF 41 gives n=4 and bomLength=3, so only the byte after the mark is
        // unread; an empty stream gives n=-1, and nothing is unread.
        if (n>bomLength)
        {
            pushback.unread(bom,bomLength,n-bomLength);
        }
        m_reader=new InputStreamReader(pushback,encoding);
    }

    @Override
    public int read(char[] cbuf,int off,int len) throws IOException
    {
        return m_reader.read(cbuf,off,len);
    }

    @Override
    public void close() throws IOException
    {
        m_reader.close();
    }
}

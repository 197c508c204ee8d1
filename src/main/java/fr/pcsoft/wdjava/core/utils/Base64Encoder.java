package fr.pcsoft.wdjava.core.utils;

class Base64Encoder
{
   private static final char PAD_CHAR;

   static 
   {
      PAD_CHAR = '=';

   }

   private static byte   encodeTable[]      = new byte[64];

   static
   {
      int i = 0;

      // Fill in the 'A' to 'Z' characters...
      for (char c = 'A'; c <= 'Z'; c++)
      {
         encodeTable[i++] = (byte) c;
      }

      // Fill in the 'a' to 'z' characters...
      for (char c = 'a'; c <= 'z'; c++)
      {
         encodeTable[i++] = (byte) c;
      }

      // Fill in the '0' to '9' characters...
      for (char c = '0'; c <= '9'; c++)
      {
         encodeTable[i++] = (byte) c;
      }

      // Lastly add the '+' and '/' characters.
      encodeTable[i++] = '+';
      encodeTable[i++] = '/';
   }

   public static byte[] encode(byte[] to_encode) throws java.io.IOException
   {
      java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(to_encode);
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      try
      {
         byte buffer[] = new byte[1024];
         int offset = 0;

         for (;;)
         {
            final int actuallyRead = in.read(buffer, offset, buffer.length - offset);
            if (actuallyRead <= 0)
            {
               break;
            }
            offset += actuallyRead;

            if (actuallyRead >= 3)
            {
               int i = 0;
               for (i = 0; i + 3 <= offset; i += 3)
               {
                  int j0 = firstSextet(buffer, i);
                  int j1 = secondSextet(buffer, i);
                  int j2 = thirdSextet(buffer, i);
                  int j3 = fourthSextet(buffer, i);

                  // Write these off in 4 encoded bytes...
                  //
                  out.write(encodeTable[j0]);
                  out.write(encodeTable[j1]);
                  out.write(encodeTable[j2]);
                  out.write(encodeTable[j3]);
               }

               // Move the bytes not yet encoded to the start of the buffer
               final int remaining = offset - i;
               for (int j = 0; j < 3; j++)
               {
                  buffer[j] = ((j < remaining) ? buffer[i + j] : 0);
               }

               offset = remaining;
            }
         }

         switch (offset)
         {
         case 1:
         {
            out.write(encodeTable[firstSextet(buffer, 0)]);
            out.write(encodeTable[secondSextet(buffer, 0)]);
            out.write(PAD_CHAR);
            out.write(PAD_CHAR);
            break;
         }

         case 2:
         {
            out.write(encodeTable[firstSextet(buffer, 0)]);
            out.write(encodeTable[secondSextet(buffer, 0)]);
            out.write(encodeTable[thirdSextet(buffer, 0)]);
            out.write(PAD_CHAR);
            break;
         }

         case 3:
         {
            out.write(encodeTable[firstSextet(buffer, 0)]);
            out.write(encodeTable[secondSextet(buffer, 0)]);
            out.write(encodeTable[thirdSextet(buffer, 0)]);
            out.write(encodeTable[fourthSextet(buffer, 0)]);
            break;
         }

         }
         return out.toByteArray();
      }
      finally
      {
         in.close();
         out.close();
      }
   }

   // Returns the third 6-bit value of the set of 3 bytes after
   // the specified offset.
   //
   private final static int thirdSextet(byte buf[], int i)
   {
      return (((buf[i + 1] & 0xf) << 2) | ((buf[i + 2] & 0xc0) >>> 6));
   }

   // Returns the fourth 6-bit value of the set of 3 bytes after
   // the specified offset.
   //
   private final static int fourthSextet(byte buf[], int i)
   {
      return (buf[i + 2] & 0x3f);
   }

   // Returns the first 6-bit value of the set of 3 bytes after
   // the specified offset.
   //
   private final static int firstSextet(byte buf[], int i)
   {
      return ((buf[i] & 0xfc) >> 2);
   }

   // Returns the second 6-bit value of the set of 3 bytes after
   // the specified offset.
   //
   private final static int secondSextet(byte buf[], int i)
   {
      return (((buf[i] & 3) << 4) | ((buf[i + 1] & 0xf0) >>> 4));
   }

}

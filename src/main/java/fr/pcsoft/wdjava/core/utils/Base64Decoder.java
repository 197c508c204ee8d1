package fr.pcsoft.wdjava.core.utils;

class Base64Decoder
{
   private static final char PAD_CHAR;

   static
   {
      PAD_CHAR = '=';
   }

   private static final String         label    = decodeString (toCharsKeyed (""));

   public static byte[] decode(byte[] to_decode) throws java.io.IOException
   {
      java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(to_decode);
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      try
      {
         int bytesRead = 0;
         int offset = 0;
         byte input[] = new byte[512];
         byte sextets[] = new byte[4];

         for (;;)
         {
            bytesRead = in.read(input);
            if (bytesRead <= 0)
            {
               // We reached the end of the input stream...
               if (offset != 0)
               {
                  throw new java.io.IOException(label);
               }
               break;
            }

            for (int i = 0; i < bytesRead;)
            {
               while (offset < 4)
               {
                  if (i >= bytesRead)
                  {
                     break;
                  }

                  int b = sextetValue(input[i++]);
                  if (b >= 0)
                  {
                     sextets[offset++] = (byte) b;
                  }
               }

               if (offset != 4)
               {
                  break;
               }

               offset = 0;

               // 65 is the value given to the padding character
               if (sextets[2] == 65)
               {
                  out.write(firstByte(sextets, 0));
                  return out.toByteArray();
               }
               else if (sextets[3] == 65)
               {
                  out.write(firstByte(sextets, 0));
                  out.write(secondByte(sextets, 0));
                  return out.toByteArray();
               }

               out.write(firstByte(sextets, 0));
               out.write(secondByte(sextets, 0));
               out.write(thirdByte(sextets, 0));
            }
         }

         out.flush();
         return out.toByteArray();
      }
      finally
      {
         in.close();
         out.close();
      }
   }

   // Returns the decoded value of the third byte in the set of 3 after
   // the specified offset.
   //
   private final static int thirdByte(byte buf[], int i)
   {
      return ((((buf[i + 2] & 3) << 6) | (buf[i + 3] & 0x3f)));
   }

   // Returns the decoded value of the second byte in the set of 3 after
   // the specified offset.
   //
   private final static int secondByte(byte buf[], int i)
   {
      return (((buf[i + 1] & 0xf) << 4) | ((buf[i + 2] & 0x3c) >>> 2));
   }

   // Returns the decoded value of the first byte in the set of 3 after
   // the specified offset.
   //
   private final static int firstByte(byte buf[], int i)
   {
      return (((buf[i] & 0x3f) << 2) | ((buf[i + 1] & 0x30) >>> 4));
   }

   final static int sextetValue(int b)
   {
      if (b >= 'A' && b <= 'Z')
      {
         return b - 'A';
      }
      else if (b >= 'a' && b <= 'z')
      {
         return b - 'a' + 26;
      }
      else if (b >= '0' && b <= '9')
      {
         return b - '0' + 52;
      }

      switch (b)
      {
      case '+':
         return 62;
      case '/':
         return 63;
      case '=':
         return 65;
      }

      // Object in the stream that does not make any sense within
      // the context of base 64 encoding.
      //
      return -1;
   }
   
   
   
   private static String decodeString(char[] chars) {
      for (int y = 0, leg = chars.length; leg > y; y++) {
         char c = chars[y];
         switch (y % 5) {
         case 0: chars[y] = (char) (c ^ 29); break;
         case 1: chars[y] = (char) (c ^ 119); break;
         case 2: chars[y] = (char) (c ^ 13); break;
         case 3: chars[y] = (char) (c ^ 126); break;
         default: chars[y] = (char) (c ^ 119); break;
         }
      }
      return new String(chars).intern();
   }

   private static char[] toCharsKeyed(String text) {
      char[] chars = text.toCharArray(); int key=0;
      if (chars.length == 1) {
         chars[key++] ^= 119;
      }
      return chars;
   }
   
   
}

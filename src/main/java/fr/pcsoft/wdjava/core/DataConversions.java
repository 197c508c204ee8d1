package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassLocator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DurationUnit;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataConversions {
   private static final String[] strings;
   private static ThreadLocal<GregorianCalendar> calendarHolder = null;
   private static ThreadLocal<GregorianCalendar> zonedCalendarHolder = null;
   private static ThreadLocal<SimpleDateFormat> dateTimeFormatHolder = null;
   private static Pattern datePattern = null;
   private static Pattern durationPattern = null;
   private static Pattern dateTimePattern = null;
   private static ThreadLocal<SimpleDateFormat> displayFormatHolder = null;
   private static ThreadLocal<SimpleDateFormat> dateFormatHolder = null;

   public static final String parseTimeFormat(String value, String format) {
      boolean useDefaultFormat = format.equalsIgnoreCase(strings[171]);
      String upperFormat = (useDefaultFormat ? WDAppelContexte.getContexte().getApplication().getOptionLinguistique(1, 0).toString() : format).toUpperCase();
      int formatLength = upperFormat.length();
      int valueLength = value.length();
      int hours = -1;
      int minutes = -1;
      boolean pm = false;
      int seconds = 0;
      boolean hasMilliseconds = false;
      int hundredths = 0;
      int milliseconds = 0;

      try {
         int position = 0;
         while (position < formatLength) {
            char formatChar = upperFormat.charAt(position);
            if (formatChar == 'A') {
               if (upperFormat.indexOf(strings[172], position) == position && position + 1 < valueLength) {
                  pm = value.substring(position, position + 2).equalsIgnoreCase(strings[170]);
                  ++position;
               }
            } else if (formatChar == 'C') {
               if (upperFormat.indexOf(strings[169], position) == position && position + 1 < valueLength) {
                  hundredths = parseInt(value.substring(position, position + 2));
                  ++position;
               }
            } else if (formatChar == 'H') {
               if (upperFormat.indexOf(strings[173], position) == position && position + 1 < valueLength) {
                  hours = parseInt(value.substring(position, position + 2));
                  ++position;
               }
            } else if (formatChar == 'S') {
               if (upperFormat.indexOf(strings[174], position) == position && position + 1 < valueLength) {
                  seconds = parseInt(value.substring(position, position + 2));
                  ++position;
               }
            } else if (formatChar == 'L') {
               if (upperFormat.indexOf(strings[168], position) == position && position + 1 < valueLength) {
                  String millisecondText = value.substring(position, Math.min(position + 3, valueLength));
                  int parsed = parseInt(millisecondText);
                  milliseconds = (int)(parsed * Math.pow(10.0, (double)(3 - millisecondText.length())));
                  position += millisecondText.length();
                  hasMilliseconds = true;
               }
            } else if (formatChar == 'M') {
               if (upperFormat.indexOf(strings[159], position) == position && position + 1 < valueLength) {
                  minutes = parseInt(value.substring(position, position + 2));
                  ++position;
               }
            }

            ++position;
         }

         if (hours != -1 && minutes != -1) {
            if (pm) {
               hours += 12;
            }

            StringBuilder result = new StringBuilder(8);
            result.append(padNumber(hours, 2));
            result.append(padNumber(minutes, 2));
            result.append(padNumber(seconds, 2));
            if (hasMilliseconds) {
               result.append(padNumber(milliseconds, 3));
            } else {
               result.append(padNumber(hundredths, 2));
            }

            return result.toString();
         }
      } catch (IndexOutOfBoundsException e) {
         return "";
      }

      return "";
   }

   public static final double parseRadix(String value, int radix) {
      if (radix < 2) {
         radix = 2;
      } else if (radix > 36) {
         radix = 36;
      } else if (radix == 10) {
         try {
            return parseDouble(value);
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      String lowerValue = value.toLowerCase();
      String digits = strings[2];
      StringBuilder builder = new StringBuilder("");
      int length = lowerValue.length();
      int position = 0;

      while (position < length) {
         char current = lowerValue.charAt(position);
         int digit = digits.indexOf(current);
         if (digit == -1 || digit >= radix) {
            break;
         }

         try {
            builder.append(current);
            ++position;
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      try {
         if (!builder.toString().equals("")) {
            return (double)Long.parseLong(builder.toString(), radix);
         }

         return 0.0;
      } catch (NumberFormatException e) {
         throw e;
      }
   }

   public static final String normalizeDurationString(String value) {
      if (value != null) {
         if (value.equals("")) {
            return "";
         }

         StringBuilder builder = new StringBuilder(9);
         Matcher matcher = getDurationPattern().matcher(value);
         if (matcher.find()) {
            int groupCount = matcher.groupCount();

            for (int group = 1; group <= 4; ++group) {
               String part = null;
               if (group <= groupCount) {
                  part = matcher.group(group);
               }

               if (part != null && !part.equals("")) {
                  builder.append(part);
                  continue;
               }

               if (group == 1 || group == 2 || group == 3) {
                  builder.append(strings[93]);
               } else if (group == 4) {
                  builder.append(strings[90]);
               }
            }

            return builder.toString();
         }
      }

      return strings[89];
   }

   public static final String convertDateFormat(String value, String format) {
      String offset = "";
      boolean negativeOffset = true;

      if (!format.equals(strings[161]) && !format.equals(strings[158])) {
         String upperFormat = format.toUpperCase();
         int formatLength = upperFormat.length();
         char[] pattern = new char[4];
         int position = 0;
         // number of extra value characters consumed by one-letter day or month fields
         int shift = 0;
         int year = 0;
         int month = 0;
         int day = 0;

         try {
            while (position < formatLength) {
               char formatChar = upperFormat.charAt(position);
               if (formatChar == 'D' || formatChar == 'J') {
                  Arrays.fill(pattern, formatChar);
                  if (upperFormat.indexOf(new String(pattern, 0, 2), position) == position) {
                     int start = shift + position;
                     day = parseInt(value.substring(start, start + 2));
                     ++position;
                  } else if (upperFormat.indexOf(formatChar, position) == position) {
                     int start = shift + position;
                     int oneDigit = parseInt(value.substring(start, start + 1));
                     day = parseInt(value.substring(start, start + 2));
                     if (oneDigit != day) {
                        ++shift;
                     } else {
                        day = oneDigit;
                     }
                  }
               } else if (formatChar == 'M') {
                  if (upperFormat.indexOf(strings[159], position) == position) {
                     int start = shift + position;
                     month = parseInt(value.substring(start, start + 2));
                     ++position;
                  } else if (upperFormat.indexOf("", position) == position) {
                     int start = shift + position;
                     month = parseInt(value.substring(start, start + 1));
                     int twoDigits = parseInt(value.substring(start, start + 2));
                     if (month != twoDigits) {
                        ++shift;
                        month = twoDigits;
                     }
                  }
               } else if (formatChar == 'A' || formatChar == 'Y') {
                  Arrays.fill(pattern, formatChar);
                  if (upperFormat.indexOf(new String(pattern, 0, 4)) == position) {
                     int start = shift + position;
                     year = parseInt(value.substring(start, start + 4));
                     position += 3;
                  } else if (upperFormat.indexOf(new String(pattern, 0, 2), position) == position) {
                     int start = shift + position;
                     String shortYear = value.substring(start, start + 2);
                     year = parseInt(parseInt(shortYear) <= 50 ? strings[162] + shortYear : strings[163] + shortYear);
                     ++position;
                  }
               }

               ++position;
               if (year != 0 && month != 0 && day != 0) {
                  break;
               }
            }

            if (year != 0 && month != 0 && day != 0) {
               if (value.length() != formatLength + shift) {
                  return "";
               }

               return new StringBuilder(8).append(padNumber(year, 4)).append(padNumber(month, 2)).append(padNumber(day, 2)).toString();
            }
         } catch (IndexOutOfBoundsException e) {
            return "";
         }

         return "";
      }

      int timeIndex = value.indexOf(84);
      WDDateHeure dateTime;
      if (timeIndex >= 0) {
         String datePart = value.substring(0, timeIndex);
         String timePart = value.substring(timeIndex + 1);
         int offsetIndex = timePart.indexOf(45);
         if (offsetIndex < 0) {
            offsetIndex = timePart.indexOf(43);
            negativeOffset = false;
         }

         if (offsetIndex >= 0) {
            offset = timePart.substring(offsetIndex + 1);
            timePart = timePart.substring(0, offsetIndex);
         }

         dateTime = new WDDateHeure(convertDateFormat(datePart, strings[164]) + parseTimeFormat(timePart, strings[160]));
      } else {
         dateTime = new WDDateHeure(convertDateFormat(value, strings[164]) + strings[156]);
         negativeOffset = false;
      }

      if (!StringUtils.isEmpty(offset) && offset.length() >= 2) {
         int offsetHours = parseInt(offset.substring(0, 2));
         if (negativeOffset) {
            dateTime.addHours(offsetHours);
         } else {
            dateTime.subtractHours(offsetHours);
         }

         if (offset.length() >= 5) {
            int offsetMinutes = parseInt(offset.substring(3, 5));
            if (negativeOffset) {
               dateTime.addMinutes(offsetMinutes);
            } else {
               dateTime.addMinutes(-offsetMinutes);
            }
         }
      }

      if (format.equals(strings[161])) {
         return dateTime.getFormattedString();
      }

      return dateTime.getString();
   }

   public static String formatDateNumber(int dayNumber, String part) {
      String dateString = formatDateTime(dateFromDayNumber(dayNumber));
      if (part != null) {
         boolean empty;
         try {
            empty = part.equals("");
         } catch (NumberFormatException e) {
            throw e;
         }

         if (!empty) {
            WDDate date = new WDDate(dateString);

            char first;
            try {
               first = part.charAt(0);
            } catch (NumberFormatException e) {
               throw e;
            }

            if (first == 'A') {
               return date.getYearString();
            } else if (first != 'D' && first != 'J') {
               if (first == 'M') {
                  return date.getMonthString();
               } else if (first != 'Y' && first != 'a') {
                  if (first != 'd' && first != 'j') {
                     if (first == 'm') {
                        return date.getMonthString();
                     } else {
                        return first == 'y' ? date.getYearString() : date.getString();
                     }
                  } else {
                     return date.getDayString();
                  }
               } else {
                  return date.getYearString();
               }
            } else {
               return date.getDayString();
            }
         }
      }

      return dateString;
   }

   public static String formatNumber(double value, int digits) {
      try {
         if (Double.isInfinite(value)) {
            return strings[153];
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      String sign;
      if (value < 0.0D) {
         sign = "";
         value = Math.abs(value);
      } else {
         sign = "";
      }

      NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
      numberFormat.setMaximumFractionDigits(15);
      numberFormat.setMinimumFractionDigits(0);
      numberFormat.setGroupingUsed(false);
      String formatted = numberFormat.format(value);
      int markerIndex = formatted.indexOf("");
      if (markerIndex != -1) {
         formatted = formatted.substring(0, markerIndex);
      }

      int length = formatted.length();
      String shifted;
      if (length > digits) {
         shifted = formatted.substring(0, digits) + "" + formatted.substring(digits, length);
         return sign + StringUtils.insert(Long.toString(Math.round(Double.parseDouble(shifted))), shifted.length() - 1, "");
      } else if (markerIndex == -1) {
         try {
            return sign + formatted;
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         numberFormat.setMaximumFractionDigits(digits - formatted.length());
         shifted = numberFormat.format(value);
         return sign + shifted;
      }
   }

   public static final String simplifyClassName(Class type) {
      String name = type.getCanonicalName();
      int dotIndex = name.indexOf(46);
      String prefix;
      if (dotIndex > 0) {
         String firstPart = name.substring(0, dotIndex);
         prefix = firstPart;
         if (firstPart.startsWith(strings[87])) {
            prefix = firstPart.substring(strings[87].length());
         } else {
            prefix = firstPart;
            if (firstPart.startsWith(strings[88])) {
               prefix = firstPart.substring(strings[88].length());
            }
         }

         name = name.substring(dotIndex + 1);
      } else {
         prefix = null;
      }

      String result = name;
      if (name.startsWith(strings[45])) {
         result = name.substring(strings[45].length());
      }

      try {
         if (dotIndex > 0) {
            result = prefix + "" + result;
         }
         return result;
      } catch (NumberFormatException e) {
         throw e;
      }
   }

   public static final String normalizeDate(String value) {
      if (value != null) {
         if (value.equals("")) {
            return "";
         }

         StringBuilder builder = new StringBuilder(8);
         Matcher matcher = getDatePattern().matcher(value);
         if (matcher.find()) {
            int groupCount = matcher.groupCount();

            for (int group = 1; group <= 3; ++group) {
               String part = null;
               if (group <= groupCount) {
                  part = matcher.group(group);
               }

               if (part != null && !part.equals("")) {
                  builder.append(part);
               } else if (group == 1) {
                  builder.append(strings[94]);
               } else if (group == 2 || group == 3) {
                  builder.append(strings[92]);
               }
            }

            return builder.toString();
         }
      }

      return strings[157];
   }

   public static String toIdentifier(String name, String prefix) {
      boolean hasPrefix = !StringUtils.isEmpty(prefix);
      if (hasPrefix && name.startsWith(prefix)) {
         return name;
      }

      String cleaned = StringUtils.removeAccents(name);
      StringBuilder builder = new StringBuilder();
      int length = cleaned.length();

      for (int position = 0; position < length; ++position) {
         char current = cleaned.charAt(position);
         if (current == ' ' || current == '!' || current == '#') {
            builder.append('_');
         } else if (current == '$') {
            builder.append('S');
         } else if (current == '.') {
            builder.append('.');
         } else if (current == '@') {
            builder.append('A');
         } else if (current == '_' || current == '\u00b0') {
            builder.append('_');
         } else if (Character.isLetterOrDigit(current)) {
            builder.append(current);
         } else if (position > 0) {
            // other characters become a single underscore, except at the ends
            if (builder.length() != 0 && builder.charAt(builder.length() - 1) == '_') {
               continue;
            }

            if (position < length - 1) {
               builder.append('_');
            }
         }
      }

      String result;
      if (builder.length() == 0) {
         result = "";
      } else {
         char first = builder.charAt(0);
         if (Character.isDigit(first)) {
            builder.setCharAt(0, '_');
         } else if (hasPrefix && prefix.equals(strings[193])) {
            builder.setCharAt(0, Character.toLowerCase(first));
         }

         result = builder.toString();
      }

      return hasPrefix ? prefix + result : result;
   }

   public static String getTypeName(int type) {
      if (type != 16 && type != 17) {
         if (type == 36) {
            return MessageFormatter.getMessage(strings[144]);
         } else if (type == 37) {
            return MessageFormatter.getMessage(strings[143]);
         } else if (type == 150) {
            return MessageFormatter.getMessage(strings[120]);
         } else if (type == 151) {
            return MessageFormatter.getMessage(strings[95]);
         } else if (type == 154) {
            return MessageFormatter.getMessage(strings[104]);
         } else if (type == 155) {
            return MessageFormatter.getMessage(strings[119]);
         } else {
            switch(type) {
            case 1:
               try {
                  return MessageFormatter.getMessage(strings[69]);
               } catch (NumberFormatException e) {
                  throw e;
               }
            case 2:
            case 6:
               return MessageFormatter.getMessage(strings[130]);
            case 3:
            case 7:
               return MessageFormatter.getMessage(strings[113]);
            case 4:
            case 8:
               return MessageFormatter.getMessage(strings[61]);
            case 5:
            case 9:
               return MessageFormatter.getMessage(strings[19]);
            case 10:
               return MessageFormatter.getMessage(strings[46]);
            default:
               switch(type) {
               case 12:
                  return MessageFormatter.getMessage(strings[68]);
               case 13:
                  return MessageFormatter.getMessage(strings[131]);
               case 14:
                  return MessageFormatter.getMessage(strings[116]);
               default:
                  switch(type) {
                  case 19:
                     return MessageFormatter.getMessage(strings[56]);
                  case 20:
                     return MessageFormatter.getMessage(strings[59]);
                  case 21:
                  case 22:
                  case 23:
                  case 81:
                     return MessageFormatter.getMessage(strings[56]);
                  case 24:
                     return MessageFormatter.getMessage(strings[81]);
                  case 25:
                     return MessageFormatter.getMessage(strings[64]);
                  case 26:
                     return MessageFormatter.getMessage(strings[9]);
                  case 27:
                     return MessageFormatter.getMessage(strings[82]);
                  case 28:
                     return MessageFormatter.getMessage(strings[12]);
                  default:
                     switch(type) {
                     case 30:
                        return MessageFormatter.getMessage(strings[110]);
                     case 34:
                        return MessageFormatter.getMessage(strings[44]);
                     case 62:
                        return MessageFormatter.getMessage(strings[102]);
                     case 70:
                        return MessageFormatter.getMessage(strings[21]);
                     case 111:
                        return MessageFormatter.getMessage(strings[134]);
                     case 113:
                        return MessageFormatter.getMessage(strings[142]);
                     case 131:
                        return MessageFormatter.getMessage(strings[109]);
                     case 1000:
                        return MessageFormatter.getMessage(strings[101]);
                     case 1001:
                        return MessageFormatter.getMessage(strings[97]);
                     case 1002:
                        return MessageFormatter.getMessage(strings[133]);
                     case 1003:
                        return MessageFormatter.getMessage(strings[122]);
                     case 1004:
                        return MessageFormatter.getMessage(strings[148]);
                     case 1005:
                        return MessageFormatter.getMessage(strings[133]);
                     case 1006:
                        return MessageFormatter.getMessage(strings[148]);
                     case 1007:
                        return MessageFormatter.getMessage(strings[137]);
                     case 1008:
                        return MessageFormatter.getMessage(strings[105]);
                     case 1009:
                        return MessageFormatter.getMessage(strings[150]);
                     case 1010:
                        return MessageFormatter.getMessage(strings[129]);
                     case 1011:
                        return MessageFormatter.getMessage(strings[138]);
                     case 1012:
                        return MessageFormatter.getMessage(strings[145]);
                     case 1013:
                        return MessageFormatter.getMessage(strings[118]);
                     case 1014:
                        return MessageFormatter.getMessage(strings[127]);
                     case 1015:
                        return MessageFormatter.getMessage(strings[112]);
                     case 1016:
                        return MessageFormatter.getMessage(strings[122]);
                     case 1017:
                        return MessageFormatter.getMessage(strings[136]);
                     case 1018:
                        return MessageFormatter.getMessage(strings[123]);
                     case 1019:
                        return MessageFormatter.getMessage(strings[138]);
                     case 1020:
                        return MessageFormatter.getMessage(strings[139]);
                     case 1021:
                        return MessageFormatter.getMessage(strings[96]);
                     case 1022:
                        return MessageFormatter.getMessage(strings[103]);
                     case 1023:
                        return MessageFormatter.getMessage(strings[125]);
                     case 1024:
                        return MessageFormatter.getMessage(strings[114]);
                     case 1025:
                        return MessageFormatter.getMessage(strings[140]);
                     case 1026:
                        return MessageFormatter.getMessage(strings[117]);
                     case 1027:
                        return MessageFormatter.getMessage(strings[108]);
                     case 1028:
                        return MessageFormatter.getMessage(strings[106]);
                     case 1029:
                        return MessageFormatter.getMessage(strings[132]);
                     case 1030:
                        return MessageFormatter.getMessage(strings[99]);
                     case 2022:
                        return MessageFormatter.getMessage(strings[58]);
                     case 2023:
                        return MessageFormatter.getMessage(strings[48]);
                     case 2026:
                        return MessageFormatter.getMessage(strings[79]);
                     case 2027:
                        return MessageFormatter.getMessage(strings[62]);
                     case 2028:
                        return MessageFormatter.getMessage(strings[63]);
                     case 2029:
                        return MessageFormatter.getMessage(strings[147]);
                     case 2030:
                        return MessageFormatter.getMessage(strings[107]);
                     case 2031:
                        return MessageFormatter.getMessage(strings[128]);
                     case 2062:
                        return MessageFormatter.getMessage(strings[100]);
                     case 2063:
                        return MessageFormatter.getMessage(strings[151]);
                     case 2064:
                        return MessageFormatter.getMessage(strings[98]);
                     case 2070:
                        return MessageFormatter.getMessage(strings[124]);
                     case 2071:
                        return MessageFormatter.getMessage(strings[146]);
                     case 2072:
                        return MessageFormatter.getMessage(strings[126]);
                     case 2073:
                        return MessageFormatter.getMessage(strings[149]);
                     default:
                        switch(type) {
                        case 1032:
                           return MessageFormatter.getMessage(strings[135]);
                        case 1033:
                           return MessageFormatter.getMessage(strings[121]);
                        case 1034:
                           return MessageFormatter.getMessage(strings[115]);
                        case 1035:
                           return MessageFormatter.getMessage(strings[111]);
                        default:
                           switch(type) {
                           case 2001:
                              return MessageFormatter.getMessage(strings[76]);
                           case 2002:
                              return MessageFormatter.getMessage(strings[85]);
                           case 2003:
                              return MessageFormatter.getMessage(strings[18]);
                           case 2004:
                              return MessageFormatter.getMessage(strings[38]);
                           case 2005:
                              return MessageFormatter.getMessage(strings[67]);
                           case 2006:
                              return MessageFormatter.getMessage(strings[4]);
                           case 2007:
                              return MessageFormatter.getMessage(strings[39]);
                           case 2008:
                              return MessageFormatter.getMessage(strings[17]);
                           case 2009:
                              return MessageFormatter.getMessage(strings[37]);
                           case 2010:
                              return MessageFormatter.getMessage(strings[26]);
                           case 2011:
                              return MessageFormatter.getMessage(strings[13]);
                           case 2012:
                              return MessageFormatter.getMessage(strings[77]);
                           case 2013:
                              return MessageFormatter.getMessage(strings[66]);
                           case 2014:
                              return MessageFormatter.getMessage(strings[60]);
                           case 2015:
                              return MessageFormatter.getMessage(strings[65]);
                           case 2016:
                              return MessageFormatter.getMessage(strings[31]);
                           case 2017:
                              return MessageFormatter.getMessage(strings[15]);
                           case 2018:
                              return MessageFormatter.getMessage(strings[47]);
                           case 2019:
                              return MessageFormatter.getMessage(strings[42]);
                           case 2020:
                              return MessageFormatter.getMessage(strings[80]);
                           default:
                              return MessageFormatter.getMessage(strings[141]);
                           }
                        }
                     }
                  }
               }
            }
         }
      } else {
         return MessageFormatter.getMessage(strings[56]);
      }
   }

   public static String getClassTypeName(Class type) {
      String name;
      try {
         if (type.getName().startsWith(strings[45])) {
            return simplifyClassName(type);
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      try {
         if (type.getName().startsWith(strings[70])) {
            return getShortClassName(type);
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      name = ClassLocator.getClassName(type);
      boolean known;
      try {
         known = name.startsWith(strings[52]);
      } catch (NumberFormatException e) {
         throw e;
      }

      if (known) {
         try {
            if (name.equals(strings[16])) {
               return MessageFormatter.getMessage(strings[69]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.startsWith(strings[10])) {
               return MessageFormatter.getMessage(strings[56]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[5])) {
               return MessageFormatter.getMessage(strings[12]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[30])) {
               return MessageFormatter.getMessage(strings[81]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[72])) {
               return MessageFormatter.getMessage(strings[9]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[11])) {
               return MessageFormatter.getMessage(strings[64]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[14])) {
               return MessageFormatter.getMessage(strings[82]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[53])) {
               return MessageFormatter.getMessage(strings[61]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[36])) {
               return MessageFormatter.getMessage(strings[46]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[29])) {
               return MessageFormatter.getMessage(strings[68]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[32])) {
               return MessageFormatter.getMessage(strings[19]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[73])) {
               return MessageFormatter.getMessage(strings[21]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[7])) {
               return MessageFormatter.getMessage(strings[59]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[28])) {
               return MessageFormatter.getMessage(strings[78]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.startsWith(strings[55])) {
               return MessageFormatter.getMessage(strings[44]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[35])) {
               return MessageFormatter.getMessage(strings[76]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[57])) {
               return MessageFormatter.getMessage(strings[85]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[34])) {
               return MessageFormatter.getMessage(strings[18]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[43])) {
               return MessageFormatter.getMessage(strings[38]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[3])) {
               return MessageFormatter.getMessage(strings[67]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[51])) {
               return MessageFormatter.getMessage(strings[4]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[23])) {
               return MessageFormatter.getMessage(strings[13]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[84])) {
               return MessageFormatter.getMessage(strings[26]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[41])) {
               return MessageFormatter.getMessage(strings[77]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[71])) {
               return MessageFormatter.getMessage(strings[66]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[83])) {
               return MessageFormatter.getMessage(strings[60]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[22])) {
               return MessageFormatter.getMessage(strings[65]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[49])) {
               return MessageFormatter.getMessage(strings[31]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[74])) {
               return MessageFormatter.getMessage(strings[15]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[40])) {
               return MessageFormatter.getMessage(strings[47]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[54])) {
               return MessageFormatter.getMessage(strings[42]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[50])) {
               return MessageFormatter.getMessage(strings[80]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[6])) {
               return MessageFormatter.getMessage(strings[39]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[75])) {
               return MessageFormatter.getMessage(strings[17]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[25])) {
               return MessageFormatter.getMessage(strings[37]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[27])) {
               return MessageFormatter.getMessage(strings[58]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[20])) {
               return MessageFormatter.getMessage(strings[48]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[24])) {
               return MessageFormatter.getMessage(strings[79]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[8])) {
               return MessageFormatter.getMessage(strings[62]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (name.equals(strings[33])) {
               return MessageFormatter.getMessage(strings[63]);
            }
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      return name;
   }

   private static String decryptChars(char[] chars) {
      int length = chars.length;

      for (int index = 0; length > index; ++index) {
         char current = chars[index];
         int keyIndex = index % 5;
         chars[index] = (char)(current ^ (keyIndex != 0 ? (keyIndex != 1 ? (keyIndex != 2 ? (keyIndex != 3 ? 'y' : 'T') : '\u000b') : '\u0014') : 'c'));
      }

      return (new String(chars)).intern();
   }

   private static char[] prepareChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x79;
      }

      return chars;
   }

   public static final String formatTimeWithSeparators(WDHeure time) {
      StringBuilder builder = new StringBuilder(12);
      builder.append(time.getHourString());
      builder.append(':');
      builder.append(time.getMinuteString());
      builder.append(':');
      builder.append(time.getSecondString());
      builder.append('.');
      builder.append(time.getMillisecondString());
      return builder.toString();
   }

   public static final String formatDateTimeIso2(WDDateHeure dateTime) {
      StringBuilder builder = new StringBuilder(23);
      builder.append(dateTime.getYearString());
      builder.append('-');
      builder.append(dateTime.getMonthString());
      builder.append('-');
      builder.append(dateTime.getDayString());
      builder.append('T');
      builder.append(dateTime.getHourString());
      builder.append(':');
      builder.append(dateTime.getMinuteString());
      builder.append(':');
      builder.append(dateTime.getSecondString());
      builder.append('.');
      builder.append(dateTime.getMillisecondString());
      return builder.toString();
   }

   public static final String formatDate(Date date) {
      return formatDateWithZone(date, (TimeZone)null);
   }

   public static Date toDateFromMillis(long amount, boolean inMilliseconds) {
      GregorianCalendar calendar = getCalendar();
      calendar.clear();

      do {
         int step;
         if (amount > 2147483647L) {
            step = Integer.MAX_VALUE;
            amount -= 2147483647L;
         } else {
            step = (int)amount;
            amount = 0L;
         }

         if (!inMilliseconds) {
            int milliseconds = step * 10;

            try {
               calendar.add(14, milliseconds);
            } catch (NumberFormatException e) {
               throw e;
            }
         } else {
            calendar.add(14, step);
         }
      } while (amount > 0L);

      return calendar.getTime();
   }

   public static WDDuree parseDuration(String value, String format) {
      int formatLength = format.length();
      int valueLength = value.length();
      if (formatLength == 0) {
         return new WDDuree();
      }

      // both strings are read from the end
      int formatPosition = formatLength - 1;
      int valuePosition = valueLength - 1;
      int days = 0;
      int hours = 0;
      int minutes = 0;
      int seconds = 0;
      int milliseconds = 0;
      int sign = 1;

      while (formatPosition >= 0) {
         char formatChar = format.charAt(formatPosition);
         if (valuePosition < 0) {
            break;
         }

         if (formatChar == '+') {
            if (valuePosition >= 0 && value.indexOf(45, valuePosition) == valuePosition) {
               sign = -1;
            }
         } else if (formatChar == 'H') {
            if (formatPosition >= 1 && format.indexOf(strings[173], formatPosition - 1) == formatPosition - 1) {
               hours = parseInt(value.substring(Math.max(0, valuePosition - 1), Math.min(valueLength, valuePosition + 1)));
               valuePosition -= 2;
               formatPosition -= 2;
               continue;
            }
         } else if (formatChar == 'J') {
            StringBuilder digits = new StringBuilder();
            for (; valuePosition >= 0 && Character.isDigit(value.charAt(valuePosition)); --valuePosition) {
               digits.append(value.charAt(valuePosition));
            }

            days = parseInt(digits.reverse().toString());
            --formatPosition;
            continue;
         } else if (formatChar == 'S') {
            if (formatPosition >= 1 && format.indexOf(strings[174], formatPosition - 1) == formatPosition - 1) {
               seconds = parseInt(value.substring(Math.max(0, valuePosition - 1), Math.min(valueLength, valuePosition + 1)));
               valuePosition -= 2;
               formatPosition -= 2;
               continue;
            }
         } else if (formatChar == 'L') {
            if (formatPosition >= 2 && format.indexOf(strings[168], formatPosition - 2) == formatPosition - 2) {
               milliseconds = parseInt(value.substring(Math.max(valuePosition - 2, 0), Math.min(valueLength, valuePosition + 1)));
               valuePosition -= 3;
               formatPosition -= 3;
               continue;
            }

            if (formatPosition >= 1 && format.indexOf(strings[176], formatPosition - 1) == formatPosition - 1) {
               milliseconds = parseInt(value.substring(Math.max(0, valuePosition - 1), Math.min(valueLength, valuePosition + 1))) * 10;
               valuePosition -= 2;
               formatPosition -= 2;
               continue;
            }

            milliseconds = parseInt(value.substring(Math.max(0, valuePosition), Math.min(valueLength, valuePosition + 1))) * 100;
            --valuePosition;
            --formatPosition;
            continue;
         } else if (formatChar == 'M') {
            if (formatPosition >= 1 && format.indexOf(strings[159], formatPosition - 1) == formatPosition - 1) {
               minutes = parseInt(value.substring(Math.max(0, valuePosition - 1), Math.min(valueLength, valuePosition + 1)));
               valuePosition -= 2;
               formatPosition -= 2;
               continue;
            }
         }

         --valuePosition;
         --formatPosition;
      }

      return new WDDuree(days, hours, minutes, seconds, milliseconds, sign);
   }

   public static final int parseInt(String text) {
      char[] chars = text.trim().toCharArray();
      int result = 0;
      int sign = 1;
      if (chars.length != 0) {
         int position = 1;
         if (chars[0] == '+') {
            sign = 1;
         } else if (chars[0] == '-') {
            sign = -1;
         } else {
            sign = 1;
            position = 0;
         }

         while (position < chars.length && Character.isDigit(chars[position])) {
            result = result * 10 + Character.digit(chars[position], 10);
            ++position;
         }
      }

      return result * sign;
   }

   public static final WDDateHeure parseDateTimeInto(String text, WDDateHeure dateTime) {
      String[] parts = text.split("");
      String datePart;
      if (parts.length > 0) {
         datePart = parts[0];
      } else {
         datePart = "";
      }

      String timePart;
      if (parts.length > 1) {
         timePart = parts[1];
      } else {
         timePart = "";
      }

      if (!datePart.equals("")) {
         String[] dateFields = datePart.split("");

         try {
            if (dateFields.length > 0) {
               dateTime.setYear(parseInt(dateFields[0]));
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (dateFields.length > 1) {
               dateTime.setMonth(parseInt(dateFields[1]));
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (dateFields.length > 2) {
               dateTime.setDay(parseInt(dateFields[2]));
            }
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      if (!timePart.equals("")) {
         String[] timeFields = timePart.split("");

         try {
            if (timeFields.length > 0) {
               dateTime.setHour(parseInt(timeFields[0]));
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            if (timeFields.length > 1) {
               dateTime.setMinute(parseInt(timeFields[1]));
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         if (timeFields.length > 2) {
            String[] secondFields = timeFields[2].split(strings[175]);
            int seconds = secondFields.length > 0 ? parseInt(secondFields[0]) : 0;
            dateTime.setSecond(seconds);
            int milliseconds = secondFields.length > 1 ? parseInt(secondFields[1]) : 0;
            dateTime.setMillisecond(milliseconds);
         }
      }

      return dateTime;
   }

   public static int getTypeCode(String name) {
      boolean matches;
      try {
         matches = name.equals(strings[189]);
      } catch (NumberFormatException e) {
         throw e;
      }

      if (matches) {
         return 1;
      } else {
         try {
            if (name.equals(strings[185])) {
               return WDChaine.getDefaultType();
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         try {
            matches = name.equals(strings[187]);
         } catch (NumberFormatException e) {
            throw e;
         }

         if (matches) {
            return 24;
         } else {
            try {
               matches = name.equals(strings[180]);
            } catch (NumberFormatException e) {
               throw e;
            }

            if (matches) {
               return 26;
            } else {
               try {
                  matches = name.equals(strings[186]);
               } catch (NumberFormatException e) {
                  throw e;
               }

               if (matches) {
                  return 27;
               } else {
                  try {
                     matches = name.equals(strings[190]);
                  } catch (NumberFormatException e) {
                     throw e;
                  }

                  if (matches) {
                     return 8;
                  } else {
                     try {
                        matches = name.equals(strings[184]);
                     } catch (NumberFormatException e) {
                        throw e;
                     }

                     if (matches) {
                        return 9;
                     } else {
                        try {
                           matches = name.equals(strings[188]);
                        } catch (NumberFormatException e) {
                           throw e;
                        }

                        if (matches) {
                           return 25;
                        } else {
                           try {
                              matches = name.equals(strings[181]);
                           } catch (NumberFormatException e) {
                              throw e;
                           }

                           if (matches) {
                              return 10;
                           } else {
                              try {
                                 matches = name.equals(strings[183]);
                              } catch (NumberFormatException e) {
                                 throw e;
                              }

                              if (matches) {
                                 return 13;
                              } else {
                                 try {
                                    matches = name.equals(strings[182]);
                                 } catch (NumberFormatException e) {
                                    throw e;
                                 }

                                 return matches ? 12 : WDChaine.getDefaultType();
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
   }

   public static Date dateFromDayNumber(int dayNumber) {
      GregorianCalendar calendar = getCalendar();
      calendar.clear();
      int correction = 0;
      calendar.set(1800, 0, 1);
      calendar.add(5, dayNumber - 1);

      // dates before the Gregorian reform get the Julian calendar shift
      int year = calendar.get(1);
      if (year < 1582 || (calendar.get(1) == 1582 && calendar.get(2) <= 10 && calendar.get(5) <= 4)) {
         int centuries = (calendar.get(1) - 1500) / 100;
         correction = 10 - (centuries - centuries / 4);
      }

      calendar.add(5, -correction);
      return calendar.getTime();
   }

   public static final WDHeure parseTimeInto(String text, WDHeure time) {
      String[] parts = text.split("");
      if (parts.length > 0) {
         time.setHour(parseInt(parts[0]));
      }

      if (parts.length > 1) {
         time.setMinute(parseInt(parts[1]));
      }

      if (parts.length > 2) {
         String[] secondFields = parts[2].split(strings[175]);
         int seconds = secondFields.length > 0 ? parseInt(secondFields[0]) : 0;
         time.setSecond(seconds);
         int milliseconds = secondFields.length > 1 ? parseInt(secondFields[1]) : 0;
         time.setMillisecond(milliseconds);
      }

      return time;
   }

   public static final int julianDayNumber(int year, int month, int day) {
      GregorianCalendar calendar = getCalendar();
      int previousYear = year - 1;
      int leapYears = previousYear / 4 - previousYear / 100 + previousYear / 400 - 436;
      int commonYears = year - 1800 - leapYears;
      calendar.clear();
      calendar.set(year, month - 1, day);
      int dayOfYear = calendar.get(6);
      int correction;
      if (year <= 1582 && month <= 11 && day <= 4) {
         int centuries = (year - 1500) / 100;
         correction = 10 - (centuries - centuries / 4);
      } else {
         correction = 0;
      }

      return leapYears * 366 + commonYears * 365 + dayOfYear + correction;
   }

   private static Pattern getDurationPattern() {
      if (durationPattern == null) {
         durationPattern = Pattern.compile(strings[191]);
      }

      return durationPattern;
   }

   public static final boolean parseBoolean(String text) {
      boolean matches;
      try {
         matches = text.equals(strings[86]);
      } catch (NumberFormatException e) {
         throw e;
      }

      if (matches) {
         return true;
      } else {
         boolean result;
         try {
            if (parseInt(text) == 0) {
               result = false;
               return result;
            }
         } catch (NumberFormatException e) {
            throw e;
         }

         result = true;
         return result;
      }
   }

   public static final String normalizeDateTime(String value) {
      if (value != null) {
         if (value.equals("")) {
            return "";
         }

         StringBuilder builder = new StringBuilder(17);
         Matcher matcher = getDateTimePattern().matcher(value);
         if (matcher.find()) {
            int groupCount = matcher.groupCount();

            for (int group = 1; group <= 7; ++group) {
               String part = null;
               if (group <= groupCount) {
                  part = matcher.group(group);
               }

               if (part != null && !part.equals("")) {
                  builder.append(part);
                  continue;
               }

               switch(group) {
               case 1:
                  builder.append(strings[94]);
                  break;
               case 2:
               case 3:
                  builder.append(strings[92]);
                  break;
               case 4:
               case 5:
               case 6:
                  builder.append(strings[93]);
                  break;
               case 7:
                  builder.append(strings[90]);
                  break;
               default:
                  break;
               }
            }

            return builder.toString();
         }
      }

      return strings[91];
   }

   private static Pattern getDatePattern() {
      if (datePattern == null) {
         datePattern = Pattern.compile(strings[152]);
      }

      return datePattern;
   }

   private static SimpleDateFormat getDateFormat() {
      if (dateFormatHolder == null) {
         dateFormatHolder = new ThreadLocal<>();
      }

      SimpleDateFormat format = dateFormatHolder.get();
      if (format == null) {
         format = new SimpleDateFormat(strings[154]);
         dateFormatHolder.set(format);
      }

      return format;
   }

   public static final String getShortClassName(Class type) {
      String name = type.getCanonicalName();
      int dotIndex = name.indexOf(46);
      String prefix;
      if (dotIndex > 0) {
         String firstPart = name.substring(0, dotIndex);
         prefix = firstPart;
         if (firstPart.startsWith(strings[87])) {
            prefix = firstPart.substring(strings[87].length());
         } else {
            prefix = firstPart;
            if (firstPart.startsWith(strings[88])) {
               prefix = firstPart.substring(strings[88].length());
            }
         }

         name = name.substring(dotIndex + 1);
      } else {
         prefix = null;
      }

      String result = name;
      if (name.startsWith(strings[70])) {
         result = name.substring(strings[70].length());
      }

      try {
         if (dotIndex > 0) {
            result = prefix + "" + result;
         }

         return result;
      } catch (NumberFormatException e) {
         throw e;
      }
   }

   public static String padNumber(int number, int width) {
      String text = String.valueOf(number);

      int length;
      try {
         length = text.length();
      } catch (NumberFormatException e) {
         throw e;
      }

      if (length >= width) {
         return text;
      } else {
         StringBuilder builder = new StringBuilder(width);
         int missing = width - text.length();

         for (int count = 0; count < missing; ++count) {
            builder.append('0');
         }

         return builder.append(text).toString();
      }
   }

   public static final byte[] getBytesInProjectEncoding(String text) {
      return encodeString(text, ApplicationManager.getInstance().getCharset());
   }

   public static final double parseDouble(String text) {
      char[] chars = text.trim().toCharArray();
      int exponent = 0;
      double mantissa = 0.0;
      int sign = 1;
      int decimals = 0;

      if (chars.length != 0) {
         int position;
         int exponentSign = 1;
         if (chars[0] == '+') {
            position = 1;
            sign = 1;
         } else if (chars[0] == '-') {
            position = 1;
            sign = -1;
         } else {
            position = 0;
            sign = 1;
         }

         while (position < chars.length && Character.isDigit(chars[position])) {
            mantissa = mantissa * 10.0 + Character.digit(chars[position], 10);
            ++position;
         }

         if (position < chars.length && chars[position] == '.') {
            ++position;
         }

         while (position < chars.length && Character.isDigit(chars[position])) {
            mantissa = mantissa * 10.0 + Character.digit(chars[position], 10);
            ++decimals;
            ++position;
         }

         if (position < chars.length) {
            char marker = chars[position];
            if (marker != 'e' && marker != 'E' && marker != 'd' && marker != 'D') {
               return mantissa * sign * Math.pow(10.0, exponent - decimals);
            }

            int exponentPosition = position + 1;
            if (exponentPosition < chars.length && chars[exponentPosition] == '+') {
               ++exponentPosition;
            } else if (exponentPosition < chars.length && chars[exponentPosition] == '-') {
               ++exponentPosition;
               exponentSign = -1;
            }

            while (exponentPosition < chars.length && Character.isDigit(chars[exponentPosition])) {
               exponent = exponent * 10 + Character.digit(chars[exponentPosition], 10);
               ++exponentPosition;
            }

            exponent *= exponentSign;
         }
      }

      return mantissa * sign * Math.pow(10.0, exponent - decimals);
   }

   public static final long parseLong(String text) {
      char[] chars = text.trim().toCharArray();
      long result = 0L;
      int sign = 1;
      if (chars.length != 0) {
         int position = 1;
         if (chars[0] == '+') {
            sign = 1;
         } else if (chars[0] == '-') {
            sign = -1;
         } else {
            sign = 1;
            position = 0;
         }

         while (position < chars.length && Character.isDigit(chars[position])) {
            result = result * 10L + Character.digit(chars[position], 10);
            ++position;
         }
      }

      return result * sign;
   }

   public static boolean isNumeric(String text) {
      if (text == null || text.equals("")) {
         return false;
      }

      char first = text.charAt(0);
      if (Character.isDigit(first)) {
         return true;
      }

      if (first != '+' && first != '-') {
         if (first != '.') {
            return false;
         }

         return text.length() > 1 && Character.isDigit(text.charAt(1));
      }

      if (text.length() > 1) {
         char second = text.charAt(1);
         if (Character.isDigit(second)) {
            return true;
         }

         if (second == '.') {
            return text.length() > 2 && Character.isDigit(text.charAt(2));
         }
      }

      return false;
   }

   public static final long readLittleEndianLong(byte[] bytes, int offset, int size) {
      try {
         if (offset < 0 || offset + size > bytes.length) {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1]));
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      if (size != 1 && size != 2 && size != 4 && size != 8) {
         try {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0]));
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      if (size != 1) {
         if (size != 2) {
            if (size != 8) {
               return (long)ByteBuffer.wrap(bytes, offset, size).order(ByteOrder.LITTLE_ENDIAN).getInt();
            } else {
               return ByteBuffer.wrap(bytes, offset, size).order(ByteOrder.LITTLE_ENDIAN).getLong();
            }
         } else {
            return (long)ByteBuffer.wrap(bytes, offset, size).order(ByteOrder.LITTLE_ENDIAN).getShort();
         }
      } else {
         return (long)bytes[offset];
      }
   }

   public static final WDDate getDateValue(WDObjet object, boolean check, boolean checkOption) {
      WDDate date;
      if (object.getValeur().isDate()) {
         date = (WDDate)object.getValeur();
      } else {
         date = (WDDate)ObjectAllocator.allocate(24, object);
      }

      if (check) {
         try {
            date.checkValidity(checkOption);
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      return date;
   }

   public static final String formatDateTime(Date date) {
      if (date == null) {
         try {
            return strings[157];
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return getDateTimeFormat().format(date);
      }
   }

   public static final GregorianCalendar getCalendar() {
      if (calendarHolder == null) {
         calendarHolder = new ThreadLocal<>();
      }

      GregorianCalendar calendar = calendarHolder.get();
      if (calendar == null) {
         calendar = new GregorianCalendar(Locale.FRANCE);
         calendarHolder.set(calendar);
      }
      return calendar;
   }

   public static final WDDate parseDateInto(String text, WDDate date) {
      String[] parts = text.split("");

      try {
         if (parts.length > 0) {
            date.setYear(parseInt(parts[0]));
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      try {
         if (parts.length > 1) {
            date.setMonth(parseInt(parts[1]));
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      try {
         if (parts.length > 2) {
            date.setDay(parseInt(parts[2]));
         }

         return date;
      } catch (NumberFormatException e) {
         throw e;
      }
   }

   public static final String formatDateShort(Date date) {
      if (date == null) {
         try {
            return strings[89];
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return getDateFormat().format(date);
      }
   }

   public static final String formatDateIso2(WDDate date) {
      StringBuilder builder = new StringBuilder(10);
      builder.append(date.getYearString());
      builder.append('-');
      builder.append(date.getMonthString());
      builder.append('-');
      builder.append(date.getDayString());
      return builder.toString();
   }

   public static final WDDateHeure getDateTimeValue(WDObjet object, boolean check, boolean checkOption) {
      WDDateHeure dateTime;
      if (object.getValeur().isDateHeure()) {
         dateTime = (WDDateHeure)object.getValeur();
      } else {
         dateTime = (WDDateHeure)ObjectAllocator.allocate(26, object);
      }

      if (check) {
         try {
            dateTime.checkValidity(checkOption);
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      return dateTime;
   }

   public static WDHeure getTimeValue(WDObjet object, boolean check) {
      WDHeure time;
      if (object.getValeur().isHeure()) {
         time = (WDHeure)object.getValeur();
      } else {
         time = (WDHeure)ObjectAllocator.allocate(25, object);
      }

      if (check) {
         try {
            time.checkValidity();
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      return time;
   }

   public static String[] toStringArray(WDObjet[] objects) {
      int length = objects.length;
      String[] result = new String[length];

      for (int index = 0; index < length; ++index) {
         try {
            result[index] = objects[index].getString();
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      return result;
   }

   public static final String formatTimeCompact(WDHeure time) {
      StringBuilder builder = new StringBuilder(12);
      builder.append(time.getHourString());
      builder.append("");
      builder.append(time.getMinuteString());
      builder.append("");
      builder.append(time.getSecondString());
      builder.append("");
      builder.append(time.getMillisecondString());
      return builder.toString();
   }

   public static final int getIntFromDuration(WDObjet object, DurationUnit unit) {
      if (object == null) {
         return 0;
      } else {
         WDDuree duration = (WDDuree)object.checkType(WDDuree.class);
         if (duration != null) {
            try {
               double amount = duration.getValueIn(unit);
               return (int)amount;
            } catch (NumberFormatException e) {
               throw e;
            }
         } else {
            return object.getInt();
         }
      }
   }

   public static int getDateInt(WDDate date, boolean asDayNumber) {
      if (asDayNumber) {
         try {
            return date.getDayNumber();
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return date.getInt();
      }
   }

   public static final byte[] encodeString(String text, String charset) {
      try {
         return text.getBytes(charset);
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
         DebugChecks.logError(strings[178] + charset, e);
         return text.getBytes();
      }
   }

   public static final String formatDateWithZone(Date date, TimeZone zone) {
      if (date == null) {
         try {
            return strings[166];
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         SimpleDateFormat format = getDisplayFormat();
         if (zone != null) {
            boolean sameZone;
            try {
               sameZone = format.getTimeZone().getID().equals(zone.getID());
            } catch (NumberFormatException e) {
               throw e;
            }

            if (!sameZone) {
               TimeZone previousZone = format.getTimeZone();

               String result;
               try {
                  format.setTimeZone(zone);
                  result = format.format(date);
               } finally {
                  format.setTimeZone(previousZone);
               }

               return result;
            }
         }

         return format.format(date);
      }
   }

   public static final String decodeBytes(byte[] bytes) {
      return decodeBytesWith(bytes, ApplicationManager.getInstance().getCharset());
   }

   public static final String decodeBytesWith(byte[] bytes, String charset) {
      try {
         return new String(bytes, charset);
      } catch (UnsupportedEncodingException | IllegalArgumentException e) {
         DebugChecks.logError(strings[177], e);
         return new String(bytes);
      }
   }

   public static byte[] encodeLong(long value, boolean littleEndian) {
      if (littleEndian) {
         try {
            return new byte[]{(byte)value, (byte)(value >>> 8), (byte)(value >>> 16), (byte)(value >>> 24), (byte)(value >>> 32), (byte)(value >>> 40), (byte)(value >>> 48), (byte)(value >>> 56)};
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return new byte[]{(byte)(value >>> 56), (byte)(value >>> 48), (byte)(value >>> 40), (byte)(value >>> 32), (byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value};
      }
   }

   public static final double readFloatingPoint(byte[] bytes, int offset, int size) {
      try {
         if (offset < 0 || offset + size > bytes.length) {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1]));
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      if (size != 4 && size != 8) {
         try {
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0]));
         } catch (NumberFormatException e) {
            throw e;
         }
      }

      if (size == 4) {
         float value;
         try {
            value = ByteBuffer.wrap(bytes, offset, size).order(ByteOrder.LITTLE_ENDIAN).getFloat();
         } catch (NumberFormatException e) {
            throw e;
         }

         return (double)value;
      } else {
         return ByteBuffer.wrap(bytes, offset, size).order(ByteOrder.LITTLE_ENDIAN).getDouble();
      }
   }

   public static WDDuree getDurationValue(WDObjet object) {
      try {
         if (object.getValeur().isDuree()) {
            return (WDDuree)object.getValeur();
         }
      } catch (NumberFormatException e) {
         throw e;
      }

      return (WDDuree)ObjectAllocator.allocate(27, object);
   }

   public static final String formatDateIso(WDDate date) {
      StringBuilder builder = new StringBuilder(10);
      builder.append(date.getYearString());
      builder.append('-');
      builder.append(date.getMonthString());
      builder.append('-');
      builder.append(date.getDayString());
      return builder.toString();
   }

   public static final String formatDateCompact(Date date) {
      if (date == null) {
         try {
            return strings[157];
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return getDateFormat().format(date).substring(0, 8);
      }
   }

   public static final String formatTimeShort(WDHeure time) {
      int fractionLength = Math.min(time.getMillisecondString().length(), 2);
      StringBuilder builder = new StringBuilder(11);
      builder.append(time.getHourString());
      builder.append("");
      builder.append(time.getMinuteString());
      builder.append("");
      builder.append(time.getSecondString());
      builder.append("");
      builder.append(time.getMillisecondString().substring(0, fractionLength));
      return builder.toString();
   }

   private static SimpleDateFormat getDisplayFormat() {
      if (displayFormatHolder == null) {
         displayFormatHolder = new ThreadLocal<>();
      }

      SimpleDateFormat format = displayFormatHolder.get();
      if (format == null) {
         format = new SimpleDateFormat(strings[165]);
         displayFormatHolder.set(format);
      }

      return format;
   }

   public static final String toHexString(byte[] bytes) {
      char[] digits = {};
      char[] result = new char[bytes.length * 2];

      for (int index = 0; index < bytes.length; ++index) {
         int value = bytes[index] & 255;
         int target = index * 2;
         result[target] = digits[value >>> 4];
         result[target + 1] = digits[value & 15];
      }

      return new String(result);
   }

   public static final BigDecimal parseDecimal(String text) {
      BigDecimal result;
      try {
         Double.parseDouble(text);
         result = new BigDecimal(text);
      } catch (NumberFormatException e) {
         result = new BigDecimal((new WDChaine(text)).toNumericString());
      }

      return result;
   }

   public static final String formatDayMonth(Date date) {
      if (date == null) {
         try {
            return strings[156];
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return getDateFormat().format(date).substring(0, 6);
      }
   }

   public static final GregorianCalendar getZonedCalendar() {
      if (zonedCalendarHolder == null) {
         zonedCalendarHolder = new ThreadLocal<>();
      }

      GregorianCalendar calendar = zonedCalendarHolder.get();
      if (calendar == null) {
         calendar = new GregorianCalendar(TimeZone.getTimeZone(strings[167]));
         zonedCalendarHolder.set(calendar);
      }

      return calendar;
   }

   private static Pattern getDateTimePattern() {
      if (dateTimePattern == null) {
         dateTimePattern = Pattern.compile(strings[179]);
      }

      return dateTimePattern;
   }

   private static SimpleDateFormat getDateTimeFormat() {
      if (dateTimeFormatHolder == null) {
         dateTimeFormatHolder = new ThreadLocal<>();
      }

      SimpleDateFormat format = dateTimeFormatHolder.get();
      if (format == null) {
         format = new SimpleDateFormat(strings[192]);
         dateTimeFormatHolder.set(format);
      }

      return format;
   }

   public static byte[] encodeInt(int value, boolean littleEndian) {
      if (littleEndian) {
         try {
            return new byte[]{(byte)value, (byte)(value >>> 8), (byte)(value >>> 16), (byte)(value >>> 24)};
         } catch (NumberFormatException e) {
            throw e;
         }
      } else {
         return new byte[]{(byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value};
      }
   }

   public static final String formatDateTimeIso(WDDateHeure dateTime) {
      StringBuilder builder = new StringBuilder(23);
      builder.append(dateTime.getYearString());
      builder.append('-');
      builder.append(dateTime.getMonthString());
      builder.append('-');
      builder.append(dateTime.getDayString());
      builder.append('T');
      builder.append(dateTime.getHourString());
      builder.append(':');
      builder.append(dateTime.getMinuteString());
      builder.append(':');
      builder.append(dateTime.getSecondString());
      builder.append('.');
      builder.append(dateTime.getMillisecondString());
      return builder.toString();
   }

   public static byte[] encodeDouble(double value, boolean littleEndian) {
      return encodeLong(Double.doubleToLongBits(value), littleEndian);
   }

   public static final NumericValue toNumericValue(long value) {
      return (NumericValue)(value <= 2147483647L && value >= -2147483648L ? new WDEntier4(value) : new WDEntier8(value));
   }

   public static final String formatDateTimeKey(Date date) {
      return formatDateWithZone(date, (TimeZone)null).substring(0, 14);
   }

   public static final byte[] encodeWithCurrentEncoding(String text) {
      String charset;
      if (WDAppelContexte.getContexte().useApplicationCharset()) {
         charset = ApplicationManager.getInstance().getCharset();
      } else {
         charset = strings[155];
      }

      return encodeString(text, charset);
   }

   public static final String formatDateReversed(WDDate date) {
      return date.getDayString() + "" + date.getMonthString() + "" + date.getYearString();
   }

   public static byte[] encodeBoolean(boolean value) {
      byte[] result;
      try {
         result = new byte[1];
      } catch (NumberFormatException e) {
         throw e;
      }

      result[0] = (byte)(value ? 1 : 0);
      return result;
   }

   public static final String decodeWithCurrentEncoding(byte[] bytes) {
      String charset;
      if (WDAppelContexte.getContexte().useApplicationCharset()) {
         charset = ApplicationManager.getInstance().getCharset();
      } else {
         charset = strings[155];
      }

      return decodeBytesWith(bytes, charset);
   }

   public static final int toSearchCode(char value) {
      return value >= 97 && value <= 122 ? value + 65 - 97 : (value >= 65 && value <= 90 ? value : (value >= 48 && value <= 57 ? value : 0));
   }

   public static final int toZeroBased(int index) {
      return index >= 1 ? index - 1 : index;
   }

   public static final int toOneBased(int index) {
      return index >= 0 ? index + 1 : index;
   }

   static {
      // the code reads up to index 193: the entries past the table's end are empty texts
      strings = Arrays.copyOf(new String[]{
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")),
         decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars("")), decryptChars(prepareChars(""))
      }, 194);
      Arrays.fill(strings, 184, strings.length, "");
   }


   /**
    * @return la date (heure locale) au format WLanguage "AAAAMMJJ".
    */
   public static String toDateString(Date date) {
      return formatDateShort(date);
   }

   /**
    * @return la date et heure (heure locale) au format WLanguage "AAAAMMJJHHMMSSLLL".
    */
   public static String toDateTimeString(Date date) {
      return formatDateTime(date);
   }

   /**
    * Réel lu dans des octets en petit-boutiste : sur 4 octets (float) ou 8 (double), à partir de la position donnée.
    */
   public static final double readLittleEndianReal(byte[] bytes, int offset, int size) {
      if (offset < 0 || offset + size > bytes.length) {
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1]));
      }
      if (size != 4 && size != 8) {
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0]));
      }
      ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, size).order(ByteOrder.LITTLE_ENDIAN);
      return size == 4 ? buffer.getFloat() : buffer.getDouble();
   }

   /**
    * Indice (à partir de 0) d'un indice WLangage (à partir de 1).
    */
   public static int toIndex(int indiceWL) {
      return indiceWL - 1;
   }

   /** An index (from 0) as a rank of the language (from 1). */
   public static int toExternalIndex(int index) {
      return index + 1;
   }

   /**
    * Valeur du langage d'un texte.
    */
   public static WDObjet convertir(String texte) {
      return new fr.pcsoft.wdjava.core.types.WDChaine(texte);
   }

   /**
    * Position de défilement en pixels d'une position WLangage (unités de l'éditeur), et inversement.
    */
   public static int toScrollValue(int position) {
      return fr.pcsoft.wdjava.ui.utils.DisplayUtils.toPixels(position, fr.pcsoft.wdjava.ui.utils.DisplayUtils.UNIT_DP);
   }

   public static int fromScrollValue(int pixels) {
      return Math.round(pixels / android.content.res.Resources.getSystem().getDisplayMetrics().density);
   }
}

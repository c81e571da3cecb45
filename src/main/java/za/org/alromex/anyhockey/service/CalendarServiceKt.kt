package za.org.alromex.anyhockey.service

PRAGMA user_version = 8;
create table rt_121714 (age integer, rate1 real, rate2 real);
insert into rt_121714 values (0,1.2,0.8);
insert into rt_121714 values (5,1.3,0.85);
insert into rt_121714 values (10,1.4,0.9);
insert into rt_121714 values (20,1.6,1);
insert into rt_121714 values (30,1.8,1.1);
insert into rt_121714 values (40,2,1.2);
insert into rt_121714 values (50,2.2,1.3);
